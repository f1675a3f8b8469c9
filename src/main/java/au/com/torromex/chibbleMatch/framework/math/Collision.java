package au.com.torromex.chibbleMatch.framework.math;

/**
 * Hit tests. Edges count as inside.
 */
public class Collision {

    public static boolean pointInRect(Rect r, Matrix p) {
        return pointInRect(r, p.x, p.y);
    }

    public static boolean pointInRect(Rect r, float x, float y) {
        // Inclusive on all four edges, so a zero-size rectangle hits only its corner point.
        return r.lowerLeft.x <= x && x <= r.lowerLeft.x + r.width
                && r.lowerLeft.y <= y && y <= r.lowerLeft.y + r.height;
    }

    /**
     * Whether the point lies inside the circle.
     */
    public static boolean pointInCircle(Circle c, Matrix p) {
        // Squared distances avoid a square root; a point exactly on the circle counts as inside.
        float dx = c.center.x - p.x;
        float dy = c.center.y - p.y;
        return dx * dx + dy * dy <= c.radius * c.radius;
    }
}
