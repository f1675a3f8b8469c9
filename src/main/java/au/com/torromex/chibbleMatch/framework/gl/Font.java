package au.com.torromex.chibbleMatch.framework.gl;

import au.com.torromex.chibbleMatch.Chibble.core.FontMetrics;
import au.com.torromex.chibbleMatch.framework.impl.GLGame;

/**
 * Draws text with the glyphs of a font sheet, whose rectangles FontMetrics reads from the
 * sheet's .fnt file. Every glyph rectangle is taken as a cell standing on the baseline; Thai
 * marks take no room of their own and are drawn over the glyph before them.
 *
 * Text is set up and drawn in one chain:
 * font.begin(batcher).text("Ready").x(160).y(420).scale(0.5f).draw().
 * x is the centre of the line (its right end after alignRight()), y its middle.
 */
public class Font {
    private final Texture texture;
    private final FontMetrics metrics;
    private final String language;
    private final float lineHeight;
    private final float spaceWidth;

    private Graphics batcher;
    private String text;
    private float x, y;
    private float scaleX, scaleY;
    private boolean alignRight;

    public Font(GLGame game, Texture texture, String path, String language) {
        this.texture = texture;
        this.metrics = new FontMetrics(game, texture, path, language);
        this.language = language;
        float tallest = 0;
        // Only character codes below 400 are scanned for the tallest glyph.
        for (int i = 0; i < 400; i++) {
            if (metrics.hasChar(i) && metrics.getHeight(i) > tallest) {
                tallest = metrics.getHeight(i);
            }
        }
        this.lineHeight = tallest;
        // A space is a quarter of the line height: a tallest glyph of 32 gives spaces 8 wide.
        this.spaceWidth = tallest / 4;
    }

    /**
     * Whether this font was loaded for the given language code.
     */
    public boolean fontSupports(String language) {
        return this.language.equals(language);
    }

    public Font begin(Graphics batcher) {
        this.batcher = batcher;
        // Every setting is reset so nothing carries over from the last chain; with no text() call,
        // nothing is drawn.
        this.text = "";
        this.x = 0;
        this.y = 0;
        this.scaleX = 1;
        this.scaleY = 1;
        this.alignRight = false;
        return this;
    }

    public Font text(String text) {
        this.text = text;
        return this;
    }

    public Font x(float x) {
        this.x = x;
        return this;
    }

    public Font y(float y) {
        this.y = y;
        return this;
    }

    public Font scale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
        return this;
    }

    public Font scaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public Font scaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public Font alignRight() {
        this.alignRight = true;
        return this;
    }

    private boolean isMark(int c) {
        return metrics.isThaiCombining(c) || metrics.isThaiToneMark(c) || metrics.isThaiVowelSign(c);
    }

    private boolean isBlank(int c) {
        // A character with no glyph or no width is drawn as nothing but still takes up a space's
        // width.
        return metrics.getGlyph(c) == null || metrics.getWidth(c) <= 0;
    }

    private float advance(int c) {
        if (isBlank(c)) {
            return spaceWidth * scaleX;
        }
        // Checked after isBlank(), so a mark with no glyph still moves the pen by a space.
        if (isMark(c)) {
            return 0;
        }
        return metrics.getWidth(c) * scaleX;
    }

    /**
     * Draws the text set up since begin(). If the batch holds another sheet, it is drawn first
     * and taken up again afterwards, so the text always uses the font sheet.
     */
    public void draw() {
        Texture previous = batcher.texture;
        // Compared by reference; switching sheets flushes what the batch held so far.
        if (previous != texture) {
            batcher.end();
            batcher.begin(texture);
        }

        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        float penX = alignRight ? x - width : x - width / 2;
        // The baseline is half a line below y, so the line's middle sits on y.
        float baseY = y - lineHeight * scaleY / 2;
        // A mark at the very start of the text is centred on the pen's starting point.
        float lastCentreX = penX;

        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i);
            if (!isBlank(c)) {
                float glyphWidth = metrics.getWidth(c) * scaleX;
                float glyphHeight = metrics.getHeight(c) * scaleY;
                // A mark takes the centre of the glyph before it, and so does a run of marks, so
                // they stack over that glyph.
                float centreX = isMark(c) ? lastCentreX : penX + glyphWidth / 2;
                // Each glyph stands on the baseline, so shorter glyphs sit low in the line.
                batcher.drawSprite(centreX, baseY + glyphHeight / 2, glyphWidth, glyphHeight,
                        metrics.getGlyph(c));
                lastCentreX = centreX;
            }
            // Blanks and unknown characters also move the pen, so they leave a gap.
            penX += advance(c);
        }

        if (previous != texture) {
            batcher.end();
            // If no sheet was bound before, the batch is left ended.
            if (previous != null) {
                batcher.begin(previous);
            }
        }
    }
}
