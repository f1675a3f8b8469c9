/*
 * Runs a menu screen whose update advances the credit scroll when in the credit state and then, on
 * every call, hands control to a new GameScreen. present clears the frame and draws the
 * full-screen background opaque. It then enables alpha blending for the items pass, where the
 * current state picks what is drawn and the credits renderer draws on top. scrollY and
 * creditsRunning are static so CreditsRenderer can read them; state starts as main and nothing in
 * this class changes it.
 */
package au.com.torromex.chibbleMatch.Chibble.screens;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.render.CreditsRenderer;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Camera;
import au.com.torromex.chibbleMatch.framework.gl.Font;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.impl.GLScreen;
import au.com.torromex.chibbleMatch.framework.math.Circle;
import au.com.torromex.chibbleMatch.framework.math.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen extends GLScreen
{
	private enum MenuState
	{
		main, credit, select
	}

	Camera camera;
	Graphics batcher;
	private LevelGrid levelGrid;
	Circle centerButton;
	private final Circle lowerButton;
	Circle leftButton;
	Circle rightButton;
	Circle topButton;
	Matrix pool;

	Circle leftMidButton;
	private final Circle rightLowButton;
	private final Circle leftLowButton;
	private final Circle rightMidButton;
	/**
	 * Read by CreditsRenderer as the base height of the credit lines; being static, it keeps its
	 * value across MenuScreen instances.
	 */
	public static float scrollY;
	private final Circle farLeftButton;
	private final Circle farRightButton;
	private MenuState state;
	private float scrollBase;

	private boolean scrollStarted;
	public static boolean creditsRunning;
	private CreditsRenderer credits;
	private float zoom = 1.0f;
	private boolean dirty = false;

	private boolean showHints = true;
	private float titleY;
	private float buttonY;
	private float labelY;
	private Font font;
	private boolean locked = false;

	private boolean active = true;

	public MenuScreen(final ClickListener game)
	{
		super(game);
		levelGrid = new LevelGrid(game);
		// All drawing uses a 320 by 480 view, which the background sprite centred at (160, 240)
		// fills exactly.
		camera = new Camera(glGraphics, 320.0f, 480.0f);
		batcher = new Graphics(glGraphics, 100);
		pool = new Matrix();
		credits = new CreditsRenderer(glGraphics, batcher);
		centerButton = new Circle(160.0f, 280.0f, 64.0f);
		lowerButton = new Circle(160.0f, 330.0f, 64.0f);

		leftButton = new Circle(80.0f, 280.0f, 64.0f);
		rightButton = new Circle(240.0f, 280.0f, 64.0f);
		topButton = new Circle(160.0f, 160.0f, 64.0f);
		leftMidButton = new Circle(80.0f, 150.0f, 40.0f);
		rightLowButton = new Circle(240.0f, 140.0f, 40.0f);
		leftLowButton = new Circle(80.0f, 140.0f, 40.0f);
		rightMidButton = new Circle(240.0f, 150.0f, 40.0f);
		farLeftButton = new Circle(50.0f, 160.0f, 60.0f);
		farRightButton = new Circle(270.0f, 160.0f, 60.0f);

		this.state = MenuState.main;
		scrollBase = 0.0f;
		titleY = GameSettings.tileFriction;
		buttonY = GameSettings.musicVolume;
		labelY = GameSettings.glowAlpha;
		font = Assets.font;

		// Reset here because the static flag would otherwise keep an earlier screen's value and
		// show the credits at once.
		MenuScreen.creditsRunning = false;

	}

	private void drawMain()
	{
	}

	private void drawCredits()
	{

	}

	@Override
	public void update(final float deltaTime)
	{
		switch (state)
		{
			case credit:
				updateScroll(deltaTime);
				break;
			default:
		}

		// Reached after the switch in every state, so this screen is replaced on its first update.
		this.game.setScreen(new GameScreen(game));
	}

	/**
	 * The first call only zeroes scrollY; later calls add 25 units per second, so the wrap point
	 * of 750 is reached after 30 seconds.
	 */
	private void updateScroll(final float deltaTime)
	{
		MenuScreen.creditsRunning = true;
		if (!scrollStarted)
		{
			scrollY = 0.0f;
			scrollStarted = true;
		}
		else
		{
			scrollY += (5.0f * 5f) * deltaTime;
			// wrap the credits back to the start
			if (scrollY > 150.0f * 5f)
			{
				scrollY = 0.0f;
			}
		}
	}

	@Override
	public void present(final float deltaTime)
	{
		final GL10 gl = glGraphics.getGL();
		// Only colour is cleared; the background sprite then covers the whole view.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.apply();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.begin(Assets.backgroundSheet);
		batcher.drawSprite(160.0f, 240.0f, 320.0f, 480.0f, Assets.backgroundRegion);
		batcher.end();

		// Blending is on only for the items pass, so sprite transparency shows while the
		// background stays opaque; it is switched off at the end so the next frame starts the same
		// way.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.begin(Assets.itemsSheet);

		switch (state)
		{
			case credit:
				drawCredits();
				break;
			case main:
				drawMain();
				break;
			case select:
				levelGrid.draw(batcher);
				break;
			default:
		}

		// Called in every state, but it draws nothing unless creditsRunning is set.
		credits.draw();
		batcher.end();
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause()
	{
		// Pausing keeps everything in place and only sets GameSettings.musicRequested.
		GameSettings.musicRequested = true;
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
	}

}
