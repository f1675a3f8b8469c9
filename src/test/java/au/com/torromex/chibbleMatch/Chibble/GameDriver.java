package au.com.torromex.chibbleMatch.Chibble;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.core.DebugLog;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameFlags;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.PuzzleBoard;
import au.com.torromex.chibbleMatch.ads.InterstitialAd;
import au.com.torromex.chibbleMatch.gl.NullGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game in Robolectric as the device would: the activity's renderer gets the GL
 * stand-in and a frame about every 16 ms, touches arrive as MotionEvents on the game's view,
 * with coordinates in the 320x480 layout, y from the top.
 */
public class GameDriver {

    /**
     * The same GL instance goes to every renderer callback, as one context would.
     */
    private final GL10 gl = NullGL.create();
    public ActivityController<ChibbleMatch> controller;
    public ChibbleMatch game;
    private View view;
    private long downTime;

    public GameDriver() {
        start();
    }

    public void start() {
        // Robolectric's MediaPlayer needs media info for each source; here every source lasts 500
        // ms and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The device has an accelerometer, which Robolectric's SensorManager lacks until one is added.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() takes the activity through create, start and resume, so GLGame.onResume has
        // already run.
        controller = Robolectric.buildActivity(ChibbleMatch.class).setup();
        game = controller.get();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric runs no GL thread, so the driver calls the renderer callbacks itself on the
        // test thread.
        game.onSurfaceCreated(gl, null);
        // The laid-out view size; touch() scales layout coordinates into it.
        game.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        frames(5);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Both the Robolectric clock and real time move on, so whichever clock the game reads
            // sees about 16 ms per frame.
            SystemClock.sleep(16);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            game.onDrawFrame(gl);
            // Runs what the frame posted to the main thread before the next frame.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // downTime is kept from ACTION_DOWN, so the MOVE and UP events that follow belong to
            // the same gesture.
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                x * view.getWidth() / 320f, y * view.getHeight() / 480f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Two frames after each event let the game read it.
        frames(2);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Ten more frames let what the tap started run.
        frames(10);
    }

    /** Puts a finger down at (x1, y1) and moves it to (x2, y2) in ten steps, without lifting it. */
    public void hold(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Step i lies at fraction i/10 of the way, so the last step lands on (x2, y2).
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
    }

    public void drag(float x1, float y1, float x2, float y2) {
        hold(x1, y1, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
        // About one second of frames, so the move and its animations can finish.
        frames(60);
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
        frames(2);
    }

    public void restart() {
        // A full teardown and a new activity. Static fields keep their values across it.
        controller.pause().stop().destroy();
        start();
    }

    public GameContext context() {
        // Null while the current screen is not a GameScreen.
        return game.getCurrentScreen() instanceof GameScreen ? ((GameScreen) game.getCurrentScreen()).gameContext : null;
    }

    /** The board's colours, top row first, as DebugLog.logColours writes them. */
    public String colours() {
        // logText is static, so it is cleared to return only this board's colours.
        DebugLog.logText = "";
        DebugLog.logColours(context().board.cells);
        // The header that logColours writes is cut off.
        return DebugLog.logText.replace("\n.\nColours\n", "").trim();
    }

    public String status() {
        GameContext context = context();
        if (context == null) {
            return "screen " + game.getCurrentScreen().getClass().getSimpleName() + store(null);
        }
        return GameScreen.state + " package " + context.levelController.getPackageIndex()
                + " level " + context.levelController.getIndex() + " page " + PuzzleBoard.currentPage
                + " music " + (GameFlags.musicOn ? "on" : "off") + store(context) + "\n" + colours();
    }

    /** Locked packages, ticked levels of the package shown (1-based, as drawn), ads asked for, the dialog shown. */
    private String store(GameContext context) {
        String s = "\nlocked packages";
        for (int p = 0; p < game.getPackCount(); p++) {
            // Locked packages are listed by their 0-based index.
            s += game.getUnlockedPacks()[p] ? "" : " " + p;
        }
        if (context != null) {
            s += "; ticked levels";
            for (int i = 0; i < GameSettings.levelCount; i++) {
                s += context.levelController.cells.getFlag(context.levelController.getPackageIndex(), i) ? " " + (i + 1) : "";
            }
        }
        s += "; ads " + InterstitialAd.requests;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog shown on this activity counts; the latest dialog may belong to an earlier
        // activity.
        if (dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == game) {
            s += "; message \"" + shadowOf(dialog).getMessage() + "\"";
        }
        return s;
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** One accelerometer reading (x, y, z = 0) to whatever listens to the accelerometer, then a frame. */
    public void accelerometer(float x, float y) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, 0}).build());
        frames(1);
    }

    /** Shakes the device: a reading with y = 20, then the device rests upright again (y = 9.81). */
    public void shake() {
        // 20 is well above gravity; 9.81 is gravity along y when the device stands upright.
        accelerometer(0, 20);
        accelerometer(0, 9.81f);
    }

    /** From the package screen: taps package pack, then the level circle of index (0..4) on the level screen. */
    public void openLevel(int pack, int index) {
        // Package buttons are 70 apart, starting at y 210: for example, pack 1 is at 280.
        tap(160, 210 + pack * 70);
        // Level circles are 64 apart, starting at x 34: for example, index 1 is at 98.
        tap(34 + index * 64, 124);
    }

    /** Drags from the centre of board cell (x1, y1) to the centre of (x2, y2); y 0 is the bottom row. */
    public void dragCells(int x1, int y1, int x2, int y2) {
        // The board spans 6.2 units across 320 and 9 units down 480, with cell centres at x + 0.6
        // and 7.7 - y. For example, cell (2, 2) maps to about (134, 304) and cell (2, 3) to about
        // (134, 251).
        drag((x1 + 0.6f) / 6.2f * 320, (7.7f - y1) / 9f * 480, (x2 + 0.6f) / 6.2f * 320, (7.7f - y2) / 9f * 480);
    }
}
