/*
 * Draws one page of a level-select board: a small preview of each level's target pattern built
 * from tiny ball sprites, a tick over each completed level, each level's number, and a footer with
 * the level text. When not interactive, it also draws an icon and a label. render draws the
 * previews and ticks, and renderOverlay draws the footer and numbers. Both take the page index,
 * which shifts every level number and tick index by one page. Level data comes from the shared
 * GameContext's levelLoader and levelController, and spriteFor writes each chosen frame into the
 * currentSprite field that drawPiece then reads.
 */
package au.com.torromex.chibbleMatch.Chibble.render;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.PuzzleBoard;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelLoader;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.gl.Image;

public class BoardRenderer
{
    /**
     * Scratch holder for the frame last picked by spriteFor; drawPiece overwrites it before each
     * use, so nothing carries over from one piece to the next.
     */
    private Image currentSprite;
    private GameContext board;
    private ClickListener game;
    /**
     * When false, the footer adds the label and render adds the selling icon, both at (280, 430).
     */
    private boolean interactive;
    private String label;

    public BoardRenderer(final ClickListener game, final GameContext board, final boolean interactive, final String label)
    {
        this.game = game;
        this.board = board;
        this.interactive = interactive;
        this.label = label;
    }

    /**
     * Picks the current animation frame for a ball colour from its Assets animation at stateTime,
     * with a separate animation for each grey variant; any other colour yields null, which
     * drawPiece treats as nothing to draw.
     */
    private Image spriteFor(final BallColor color, final float stateTime)
    {
        switch (color)
        {
            case MULTI:
                currentSprite = Assets.multiChibble.getKeyFrame(stateTime, 0);
                break;
            case RED:
                currentSprite = Assets.redChibble.getKeyFrame(stateTime, 0);
                break;
            case BLUE:
                currentSprite = Assets.blueChibble.getKeyFrame(stateTime, 0);
                break;
            case GREEN:
                currentSprite = Assets.greenChibble.getKeyFrame(stateTime, 0);
                break;
            case ORANGE:
                currentSprite = Assets.orangeChibble.getKeyFrame(stateTime, 0);
                break;
            case PURPLE:
                currentSprite = Assets.purpleChibble.getKeyFrame(stateTime, 0);
                break;
            case YELLOW:
                currentSprite = Assets.yellowChibble.getKeyFrame(stateTime, 0);
                break;
            case SKYBLUE:
                currentSprite = Assets.skyBlueChibble.getKeyFrame(stateTime, 0);
                break;
            case PINK:
                currentSprite = Assets.pinkChibble.getKeyFrame(stateTime, 0);
                break;
            case WHITE:
                currentSprite = Assets.whiteChibble.getKeyFrame(stateTime, 0);
                break;
            case RED_GREY:
                currentSprite = Assets.greyRedChibble.getKeyFrame(stateTime, 0);
                break;
            case BLUE_GREY:
                currentSprite = Assets.greyBlueChibble.getKeyFrame(stateTime, 0);
                break;
            case GREEN_GREY:
                currentSprite = Assets.greyGreenChibble.getKeyFrame(stateTime, 0);
                break;
            case ORANGE_GREY:
                currentSprite = Assets.greyOrangeChibble.getKeyFrame(stateTime, 0);
                break;
            case PURPLE_GREY:
                currentSprite = Assets.greyPurpleChibble.getKeyFrame(stateTime, 0);
                break;
            case YELLOW_GREY:
                currentSprite = Assets.greyYellowChibble.getKeyFrame(stateTime, 0);
                break;
            case SKYBLUE_GREY:
                currentSprite = Assets.greySkyBlueChibble.getKeyFrame(stateTime, 0);
                break;
            case PINK_GREY:
                currentSprite = Assets.greyPinkChibble.getKeyFrame(stateTime, 0);
                break;
            case WHITE_GREY:
                currentSprite = Assets.greyWhiteChibble.getKeyFrame(stateTime, 0);
                break;
            default:
                currentSprite = null;
        }
        return currentSprite;
    }

    private void drawFooter(final Graphics batcher)
    {
        // The scale comes from GameSettings.musicVolume, so changing that setting also resizes
        // this text.
        Assets.font.begin(batcher).text(Assets.levelText).x(160.0f).y(430.0f).scale(GameSettings.musicVolume).draw();

        if (!interactive)
        {
            Assets.font.begin(batcher).text(label).x(280.0f).y(430.0f).scaleX(0.2f).scaleY(0.4f)
                    .draw();
        }
    }

    /**
     * Places level number i in its cell at x*64 + 35 across and y*64 + 100 +
     * GameSettings.targetScore vertically, so for x 2 and y 1 the text goes to 163 and 164 plus
     * targetScore.
     */
    private void drawNumber(final Graphics batcher, final int y, final int x, final int i)
    {
        Assets.font.begin(batcher).text(String.valueOf(i))
                .x(x * 64 + 38 - 3)
                .y(y * 64 + 100 + GameSettings.targetScore)
                .scale(GameSettings.shadowAlpha).draw();
    }

    /**
     * Draws the miniature pattern of level i inside the cell at (x, y); i is 1-based, hence i - 1
     * for the arrays. Rows are read from lastRow down to 0 while sy counts up from 0, so the
     * pattern's last row lands on the first draw row and the pattern is flipped vertically.
     */
    private void drawPreview(final Graphics batcher, final int y, final int x, final int i, final float stateTime)
    {
        for (int yy = GameSettings.lastRow, sy = 0; yy >= 0; yy--, sy++)
            for (int xx = 0; xx <= GameSettings.lastColumn; xx++)
            {
                BallColor color = BallColor.at(board.levelLoader.matchValues[i - 1][yy][xx]);

                // Once the level is solved, its whole preview switches to the grey variant of each
                // colour.
                if (board.levelController.isSolved(i - 1))
                {
                    color = BallColor.toGrey(color);
                }

                // The target key digit decides the piece: 3 draws a 12-unit piece, 9 draws a
                // 6-unit one, and any other digit leaves the spot empty.
                if (matches(yy, xx, i, 3))
                    drawPiece(batcher, xx, sy, color, x, y, i, stateTime, true);
                else if (matches(yy, xx, i, 9))
                    drawPiece(batcher, xx, sy, color, x, y, i, stateTime, false);
            }
    }

    private void drawTick(final Graphics batcher, final int x, final int y, final int m, final int n)
    {
        // Without a board or level controller there are no completion flags to read, so no tick is
        // drawn.
        if (board != null && board.levelController != null)
        {
            final int totalX = x * 64 + 34;
            final int totalY = y * 64 + 100;
            // m runs from 4 down to 0 as the row rises (see drawTicks), so m*5 + x gives a
            // rising index within the page, and n selects the page.
            final int count = x + m * 5 + n * GameSettings.levelsPerPage;

            // Only indices 0 to 149 are looked up; anything else is skipped, so a page beyond that
            // range shows no ticks.
            if (count < 150 && count >= 0)
            {
                // The completion flag is looked up by the controller's current package index
                // together with this level's index.
                final boolean complete = board.levelController.cells.getFlag(board.levelController.getPackageIndex(), count);

                if (complete)
                {
                    batcher.drawSprite(totalX, totalY, 50.0f, 50.0f, Assets.tickMark);
                }
            }
        }
    }

    /**
     * Each pattern step is 6 units from a base of cellX*64 + 20 and cellY*64 + 82; highlighted
     * pieces are shifted by 3 and drawn at 12 units instead of 6. For cellX 1, x 2 and a
     * highlighted piece, drawX is 12 + 64 + 34 - 14 + 3 = 99.
     */
    private void drawPiece(final Graphics batcher, final int x, final int y, final BallColor color, final int cellX,
                           final int cellY, final int levelIndex, final float stateTime, final boolean highlighted)
    {
        final int pad = highlighted ? 3 : 0;
        final int size = highlighted ? 12 : 6;
        final float drawX = x * 6 + (cellX * 64 + 34 - 14 + pad);

        final float drawY = 6 * y + (cellY * 64 + 100 - 18 + pad);

        currentSprite = spriteFor(color, stateTime);

        if (currentSprite != null)
        {
            batcher.drawSprite(drawX, drawY, size, size, currentSprite);
        }
    }

    /**
     * True when the digit at column xx of row yy in level i's target key equals m; i is 1-based,
     * like the level number.
     */
    private boolean matches(final int yy, final int xx, final int i, final int m)
    {
        return LevelLoader.digitAt(board.levelLoader.giantTargetKeys[i - 1][yy], xx) == m;
    }

    /**
     * Walks a 5-row band of gridWidth cells. The row factor abs(coordinate + 1 - total) makes
     * numbering fall as coordinate rises: if gridWidth is 5, on page 0 coordinate 0 holds levels
     * 21 to 25 and coordinate 4 holds levels 1 to 5.
     */
    private void drawPreviews(final Graphics batcher, final float stateTime, final int n)
    {
        final int total = PuzzleBoard.gridWidth;

        for (int coordinate = 0; coordinate < 5; coordinate++)
        {
            for (int x = 0; x < total; x++)
            {
                final int i = Math.abs(coordinate + 1 - total) * 5 + (x + 1) + n * total * 5;

                // Cells whose level number is past levelCount stay empty on the last page.
                if (i <= GameSettings.levelCount)
                {
                    drawPreview(batcher, coordinate, x, i, stateTime);
                }
            }
        }
    }

    private void drawNumbers(final Graphics batcher, final int n)
    {
        final int total = PuzzleBoard.gridWidth;

        for (int y = 0; y < 5; y++)
        {
            for (int x = 0; x < total; x++)
            {
                // This uses the same numbering as drawPreviews, so each number lines up with its
                // preview.
                final int i = Math.abs(y + 1 - total) * 5 + (x + 1) + n * total * 5;
                if (i <= GameSettings.levelCount)
                {
                    drawNumber(batcher, y, x, i);
                }
            }
        }
    }

    /**
     * Walks the same 5 rows with n counting 4 down to 0, passing it to drawTick as the row term m,
     * while the page index, named m here, becomes drawTick's n.
     */
    private void drawTicks(final Graphics batcher, final int m)
    {
        final int width = PuzzleBoard.gridWidth;
        int n = 4;

        for (int offset = 0; offset < 5; offset++, n--)
            for (int i = 0; i < width; i++)
                drawTick(batcher, i, offset, n, m);
    }

    /**
     * Previews are drawn before ticks, so a tick sits on top of its level's preview; the selling
     * icon comes last when not interactive.
     */
    public void render(final Graphics batcher, final float stateTime, final int n)
    {
        drawPreviews(batcher, stateTime, n);
        drawTicks(batcher, n);

        if (!interactive)
        {
            batcher.drawSprite(280.0f, 430.0f,
                    55.0f, 55.0f, Assets.sellingIcon);
        }
    }

    /**
     * Draws the footer and then the numbers for page m; it takes no stateTime because neither is
     * animated.
     */
    public void renderOverlay(final Graphics batcher, final int m)
    {
        drawFooter(batcher);
        drawNumbers(batcher, m);
    }

    /**
     * Switches the footer label and selling icon on or off for later frames.
     */
    public void setInteractive(final boolean i)
    {
        this.interactive = i;
    }
}
