package au.com.torromex.chibbleMatch.framework.impl;

import au.com.torromex.chibbleMatch.framework.ClickListener;

/**
 * One screen of the game. The loop calls update then present every frame; pause and resume
 * follow the activity, and onStart and dispose are called when the screen is shown and left.
 */
public abstract class GLScreen {
    protected final ClickListener game;
    protected final Game glGraphics;
    protected final GLGame activity;

    /**
     * The game is the activity: a GLGame that implements ClickListener.
     */
    public GLScreen(ClickListener game) {
        this.game = game;
        // The cast throws ClassCastException if the game is not a GLGame. All three fields refer
        // to the same object.
        this.activity = (GLGame) game;
        this.glGraphics = activity;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    /**
     * No-op by default; screens that hold resources override it.
     */
    public void dispose() {
    }

    public void onStart() {
    }
}
