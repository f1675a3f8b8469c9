/*
 * A circle given by its centre point and radius, which Collision.pointInCircle tests points
 * against.
 */
package au.com.torromex.chibbleMatch.framework.math;

public class Circle {
    public final Matrix center;
    public float radius;

    public Circle(float x, float y, float radius) {
        this.center = new Matrix(x, y);
        this.radius = radius;
    }
}
