package au.com.torromex.chibbleMatch.framework.input;

/**
 * One touch: its kind and where it was in surface pixels (y grows downwards).
 */
public class TouchEvent {
    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_UP = 1;
    public static final int TOUCH_DRAGGED = 2;

    /**
     * type is one of TOUCH_DOWN, TOUCH_UP and TOUCH_DRAGGED; x and y are whole pixels.
     */
    public int type;
    public int x, y;

    public TouchEvent(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
