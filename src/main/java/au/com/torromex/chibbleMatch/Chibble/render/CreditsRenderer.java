/*
 * Draws the scrolling credit lines onto the shared batcher whenever the menu's static
 * creditsRunning flag is set, positioned from the menu's static scrollY.
 */
package au.com.torromex.chibbleMatch.Chibble.render;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.screens.MenuScreen;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.impl.Game;

public class CreditsRenderer
{
	private Game game;
	private Graphics batcher;
	Boolean visible = true;

	public CreditsRenderer(final Game game, final Graphics batcher)
	{
		this.game = game;
		this.batcher = batcher;
	}

	private void drawScrollingCredits()
	{
		if (MenuScreen.creditsRunning)
		{
			// Entries 1 to 11 are drawn, each 30 units below the last, from scrollY - 30 down to
			// scrollY - 330; entry 0 is never drawn.
			for (int i = 1; i <= 11; i++)
			{
				Assets.font.begin(batcher).text(Assets.creditBlurbs_array[i]).x(160)
						.y(MenuScreen.scrollY - i * 30).scale(0.4f).draw();
			}
		}
	}

	public void draw()
	{
		drawScrollingCredits();
	}
}
