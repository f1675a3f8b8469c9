package au.com.torromex.chibbleMatch.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import au.com.torromex.chibbleMatch.Chibble.core.AssetTextLoader;
import au.com.torromex.chibbleMatch.framework.Audio;
import au.com.torromex.chibbleMatch.framework.Input;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity: shows a GLSurfaceView, is its renderer, and runs the current screen on every
 * frame. The GL context is lost when the activity pauses, so onSurfaceCreated comes again on
 * resume; onGLContextCreated is where a game (re)loads its textures.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private GLSurfaceView glView;
    /**
     * Refreshed in every renderer callback, since each new context comes with its own GL10.
     */
    private GL10 gl;
    private GLScreen screen;
    private Input input;
    private Audio audio;
    private AssetTextLoader fileIO;
    private long startTime;
    private int width;
    private int height;
    // Whether the activity has been paused since the last ad (GameScreen.showAdIfDue reads it,
    // the game's showAd clears it); not cleared on resume, since no frame runs while paused.
    public boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);

        input = new Input(this, glView);
        audio = new Audio(this);
        fileIO = new AssetTextLoader(this);
    }

    /**
     * The screen shown first, made once the first GL context exists.
     */
    public abstract GLScreen getStartScreen();

    /**
     * Called on the GL thread each time a new GL context exists, before the screen resumes.
     */
    protected void onGLContextCreated() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set before onGLContextCreated, so texture loading there can call getGL().
        this.gl = gl;
        onGLContextCreated();
        // The start screen is made only on the first context; later contexts only resume the
        // current screen.
        if (screen == null) {
            screen = getStartScreen();
            screen.onStart();
        }
        screen.resume();
        // Restarting the clock here keeps the time spent paused out of the first frame's delta.
        startTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.gl = gl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.gl = gl;
        long now = System.nanoTime();
        // Nanoseconds to seconds: for example, 16,000,000 ns gives 0.016.
        float deltaTime = (now - startTime) / 1000000000.0f;
        startTime = now;

        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        // The accelerometer runs only while the activity is resumed.
        input.startAccelerometer();
    }

    @Override
    protected void onPause() {
        // Set before anything else in onPause, so any pause counts, even if a later step throws.
        paused = true;
        input.stopAccelerometer();
        // Waits for the GL thread to stop, so no frame runs while the screen pauses.
        glView.onPause();
        if (screen != null) {
            screen.pause();
        }
        super.onPause();
    }

    /**
     * Leaves the current screen and shows the given one. The new screen is current before its
     * first update, so that update may itself move on to another screen.
     */
    public void setScreen(GLScreen screen) {
        // The old screen is paused and disposed before the new one becomes current.
        if (this.screen != null) {
            this.screen.pause();
            this.screen.dispose();
        }
        this.screen = screen;
        screen.resume();
        screen.onStart();
        // A zero delta lets the new screen react to its state without advancing time.
        screen.update(0);
    }

    /**
     * The screen shown now.
     */
    public GLScreen getCurrentScreen() {
        return screen;
    }

    public Input getInput() {
        return input;
    }

    public Audio getAudio() {
        return audio;
    }

    public AssetTextLoader getFileIO() {
        return fileIO;
    }

    @Override
    public GL10 getGL() {
        return gl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
