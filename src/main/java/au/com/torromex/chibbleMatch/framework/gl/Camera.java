package au.com.torromex.chibbleMatch.framework.gl;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.impl.Game;
import au.com.torromex.chibbleMatch.framework.math.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic view of frustumWidth by frustumHeight units around position, scaled by zoom.
 * The whole surface is the viewport; y grows upwards.
 */
public class Camera {
    public final Matrix position;
    public float zoom;
    public final Game graphics;
    public final float frustumWidth;
    public final float frustumHeight;

    public Camera(Game graphics, float frustumWidth, float frustumHeight) {
        this.graphics = graphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        // Starts centred, so the view's lower-left corner is at 0, 0.
        this.position = new Matrix(frustumWidth / 2, frustumHeight / 2);
        this.zoom = 1;
    }

    public void apply() {
        GL10 gl = graphics.getGL();
        gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Near 1 and far -1 keep z = 0 inside the clip volume for flat 2D drawing.
        gl.glOrthof(position.x - frustumWidth * zoom / 2,
                position.x + frustumWidth * zoom / 2,
                position.y - frustumHeight * zoom / 2,
                position.y + frustumHeight * zoom / 2,
                1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Maps a touch in surface pixels into this camera's frustum.
     */
    public void applyMatrix(Matrix touch) {
        // For example, with a 480-pixel-wide surface, a 320-unit frustum and zoom 1, x 240 becomes
        // 160 before the shift.
        touch.x = (touch.x / graphics.getWidth()) * frustumWidth * zoom;
        // Surface y grows downwards and world y upwards, so y is flipped.
        touch.y = (1 - touch.y / graphics.getHeight()) * frustumHeight * zoom;
        // Shifts the result so the middle of the surface lands on the camera's position.
        touch.add(position.x, position.y).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
    }

    /**
     * Maps a touch in surface pixels into world units of GameSettings.tileSizePx frustum units,
     * so a 320 by 480 camera spans 10 by 15 of them.
     */
    public void unproject(Matrix touch) {
        applyMatrix(touch);
        touch.x /= GameSettings.tileSizePx;
        touch.y /= GameSettings.tileSizePx;
    }
}
