package au.com.torromex.chibbleMatch.framework.math;

/**
 * A 2D point or vector. The setters return this so calls can be chained.
 */
public class Matrix {
    /**
     * Mutable in place: every holder of the same instance sees a change.
     */
    public float x, y;

    public Matrix() {
    }

    public Matrix(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Matrix set(Matrix other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public Matrix setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Matrix add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    /**
     * For example, (3, 4).sub(1, 1) leaves (2, 3).
     */
    public Matrix sub(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }
}
