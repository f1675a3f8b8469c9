/*
 * Collects touches and accelerometer readings for the game loop. The constructor makes it the
 * view's touch listener. Touch callbacks append TouchEvents to a pending list and update
 * per-pointer down flags, all under this object's lock. The game loop drains that list with
 * getTouchEvents and checks fingers with poll. The accelerometer is read only between
 * startAccelerometer and stopAccelerometer.
 */
package au.com.torromex.chibbleMatch.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches on the game's view and the last accelerometer reading. Touches arrive on
 * the UI thread and are read on the GL thread, so the buffer is guarded by this object.
 */
public class Input implements View.OnTouchListener, SensorEventListener {
    /**
     * Pointer ids of 10 or more still produce events, but poll never reports them as down.
     */
    private static final int MAX_POINTERS = 10;

    private final SensorManager sensorManager;
    private final boolean[] down = new boolean[MAX_POINTERS];
    /**
     * Replaced rather than cleared in getTouchEvents, so the list a caller holds is no longer
     * touched by later input.
     */
    private List<TouchEvent> pending = new ArrayList<TouchEvent>();
    /**
     * Volatile because the sensor callbacks write these fields while the game reads them without
     * taking the lock.
     */
    private volatile float accelX;
    private volatile float accelY;

    public Input(Context context, View view) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        view.setOnTouchListener(this);
    }

    public void startAccelerometer() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device with no accelerometer nothing is registered, and both readings stay 0.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopAccelerometer() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // For DOWN and UP this is the index of the finger that changed; MOVE ignores it and
        // reports every pointer.
        int index = event.getActionIndex();
        synchronized (this) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    add(TouchEvent.TOUCH_DOWN, event, index, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // A cancelled gesture counts as lifting the finger, so its down flag cannot stay
                // set.
                case MotionEvent.ACTION_CANCEL:
                    add(TouchEvent.TOUCH_UP, event, index, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One TOUCH_DRAGGED per finger per move. Two fingers down give two events for
                    // each move callback.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        add(TouchEvent.TOUCH_DRAGGED, event, i, true);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes the gesture, so the view keeps sending its later move and up
        // events.
        return true;
    }

    private void add(int type, MotionEvent event, int index, boolean isDown) {
        // The id stays the same for a finger throughout a gesture, while its index can shift as
        // other fingers lift.
        int pointer = event.getPointerId(index);
        if (pointer < MAX_POINTERS) {
            down[pointer] = isDown;
        }
        // Coordinates are cut to whole surface pixels. 12.7 becomes 12.
        pending.add(new TouchEvent(type, (int) event.getX(index), (int) event.getY(index)));
    }

    /**
     * The touches since the last call, oldest first.
     */
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = pending;
        // The swap hands back everything gathered so far and starts an empty list in one locked
        // step.
        pending = new ArrayList<TouchEvent>();
        return events;
    }

    /**
     * Drops the touches not yet read.
     */
    public synchronized void clearEvents() {
        pending.clear();
    }

    /**
     * Whether the given pointer is down now.
     */
    public synchronized boolean poll(int pointer) {
        // Ids below 0 or of 10 and above report false instead of throwing.
        return pointer >= 0 && pointer < MAX_POINTERS && down[pointer];
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x and y axes are kept; z is dropped.
        accelX = event.values[0];
        accelY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
