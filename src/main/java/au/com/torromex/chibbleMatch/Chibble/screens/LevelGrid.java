/*
 * Lays out a 5 by 5 grid of level badges, building a circular hit area at each cell centre and
 * drawing a badge with its level number there.
 */
package au.com.torromex.chibbleMatch.Chibble.screens;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.math.Circle;

public class LevelGrid
{
	private ClickListener game;
	private final int rows = 5;
	private final int cols = 5;
	/**
	 * Filled as [x][y] below, so rows and cols must stay equal for every index to fit this
	 * [rows][cols] array.
	 */
	private Circle[][] buttons = new Circle[rows][cols];
	private int cellSize = 64;
	private int originX = 32;
	private int originY = 32;
	private final int stride = 64;
	private final int step = 64;

	public LevelGrid(final ClickListener game)
	{
		this.game = game;
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < cols; x++)
			{
				// Centres step 64 units from 32, giving 32, 96, 160, 224 and 288 on each axis;
				// with a radius of 32, neighbouring circles touch without overlapping.
				buttons[x][y] = new Circle(originX + x * stride, originY + y * step, 32.0f);
			}

	}

	private void drawLevels(final Graphics batcher)
	{
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < cols; x++)
			{
				// Each label is the level number, counted along the rows.
				final String text = String.valueOf(y * cols + x + 1);
				// For x 2 and y 1 the label is 8, drawn at (160, 96) over a 64-unit badge.
				batcher.drawSprite(originX + x * stride, originY + y * step, cellSize, cellSize, Assets.hintBadge);
				Assets.font.begin(batcher).text(text).x(originX + x * stride).y(originY + y * step).scale(GameSettings.glowAlpha).draw();
			}
	}

	public void draw(final Graphics batcher)
	{

		drawLevels(batcher);

	}
}
