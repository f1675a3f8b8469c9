package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.math.Circle;
import au.com.torromex.chibbleMatch.framework.math.Collision;
import au.com.torromex.chibbleMatch.framework.math.Matrix;
import au.com.torromex.chibbleMatch.framework.math.Rect;

/**
 * A button in the 320x480 frustum, hit either as a circle (setCircle) or as a rectangle
 * (setRect); x and y are its centre in both cases.
 */
public abstract class Button {

    // Where the button is drawn; translate moves only the hit area.
    protected float x;
    protected float y;
    protected float width;
    protected float height;

    /**
     * setCircle or setRect must run before isTouched. When both have run, the circle decides hits
     * and drawing.
     */
    private Circle circle;
    private Rect rect;
    private final Matrix touchPoint = new Matrix();

    protected void setCircle(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.width = radius * 2;
        this.height = radius * 2;
        // width and height are the diameter, so draw(g, image) fills the circle's bounding square.
        circle = new Circle(x, y, radius);
    }

    protected void setRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Rect is stored by its lower-left corner. A 100 by 40 button at (160, 240) spans x 110 to
        // 210 and y 220 to 260.
        rect = new Rect(x - width / 2, y - height / 2, width, height);
    }

    /**
     * touchInput is in world units, so it is scaled by the tile size back into the frustum. A hit
     * runs onClick and returns true.
     */
    public boolean isTouched(GameScreen screen) {
        // A touch at world (2, 3) is tested at (2 * tileSizePx, 3 * tileSizePx).
        touchPoint.setPosition(screen.touchInput.x * GameSettings.tileSizePx,
                screen.touchInput.y * GameSettings.tileSizePx);
        boolean touched;
        if (circle != null) {
            touched = Collision.pointInCircle(circle, touchPoint);
        } else {
            touched = Collision.pointInRect(rect, touchPoint);
        }
        if (touched) {
            onClick(screen);
        }
        return touched;
    }

    public abstract void onClick(GameScreen screen);

    /**
     * Scrolls the hit area with a list drag of (dx, dy), measured as start minus current the way
     * PackSelectScreen measures it: a dy of 40 moves the button 40 down, as the drawn list moves.
     */
    public void translate(float dx, float dy) {
        // Only setRect buttons have a rect, so only they may be scrolled. Drags accumulate, and x
        // and y stay unchanged.
        rect.lowerLeft.sub(dx, dy);
    }

    /**
     * Fills the button's bounds with the image.
     */
    public void draw(Graphics g, Image image) {
        g.drawSprite(x, y, width, height, image);
    }

    public void draw(Graphics g, Image image, float size) {
        drawAt(g, image, size, 0, 0);
    }

    /**
     * A circle button is drawn size by size; a rectangle button fills its own bounds. Both are
     * moved by (dx, dy).
     */
    public void drawAt(Graphics g, Image image, float size, float dx, float dy) {
        if (circle != null) {
            g.drawSprite(x + dx, y + dy, size, size, image);
        } else {
            g.drawSprite(x + dx, y + dy, width, height, image);
        }
    }

    /**
     * The label sits dy below the button's centre, on that centre when centred and otherwise in
     * the middle of its left half.
     */
    public void draw(Graphics g, String text, float scale, float dy, boolean centred) {
        drawTextAt(g, text, scale, dy, centred, 0, 0);
    }

    public void drawTextAt(Graphics g, String text, float scale, float dy, boolean centred,
            float dx, float offsetY) {
        // For example, a 100-wide button at x 160 puts an uncentred label at x 135.
        float textX = centred ? x : x - width / 4;
        // A positive dy moves the label down, and offsetY moves it up.
        Assets.font.begin(g).text(text).x(textX + dx).y(y - dy + offsetY).scale(scale).draw();
    }
}
