package au.com.torromex.chibbleMatch.framework.math;

/**
 * An axis-aligned rectangle given by its lower-left corner and its size.
 */
public class Rect {
    /**
     * lowerLeft is final. width and height extend right and up, with y upwards, unlike TouchEvent.
     */
    public final Matrix lowerLeft;
    public float width, height;

    public Rect(float x, float y, float width, float height) {
        this.lowerLeft = new Matrix(x, y);
        this.width = width;
        this.height = height;
    }
}
