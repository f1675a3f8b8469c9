package au.com.torromex.chibbleMatch.framework;

import au.com.torromex.chibbleMatch.framework.math.Matrix;
import au.com.torromex.chibbleMatch.framework.math.Rect;

/**
 * Something placed in the world: its centre, its velocity and its bounds.
 */
public class Sprite {
    public final Matrix position;
    public final Matrix velocity;
    public final Rect bounds;

    public Sprite(float x, float y, float width, float height) {
        this.position = new Matrix(x, y);
        this.velocity = new Matrix();
        // The bounds are stored by their corner, half a width and height from the centre: a 2 by 4
        // sprite at (5, 5) gets a corner of (4, 3).
        this.bounds = new Rect(x - width / 2, y - height / 2, width, height);
    }
}
