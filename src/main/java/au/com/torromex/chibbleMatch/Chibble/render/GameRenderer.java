/*
 * Draws one frame of the match board with OpenGL ES. render applies the camera and paints the
 * background from its own sheet, then drawFrame turns on alpha blending and draws every other
 * layer from the items sheet in one begin/end batch. drawOverlays sets the layer order: board
 * cells and their eyes, the current level's target tiles, four side slots taken from the hint
 * queue, then an optional cheat arrow, pause label and hint hand. The per-cell helpers share the
 * currentCell, image and cellScale fields instead of passing values, so what a helper draws
 * depends on which caller last set those fields.
 */
package au.com.torromex.chibbleMatch.Chibble.render;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.PowerUp;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.LevelFlow;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardState;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelLoader;
import au.com.torromex.chibbleMatch.Chibble.grid.LockChecker;
import au.com.torromex.chibbleMatch.Chibble.grid.MoveHistory;
import au.com.torromex.chibbleMatch.framework.gl.Camera;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.impl.Game;

import javax.microedition.khronos.opengles.GL10;

public class GameRenderer {
    private GameContext level;
    /**
     * Cell last picked by a draw helper. getOffsetX, getOffsetY and drawPendingText read it
     * instead of taking a parameter, so a caller must set it before calling them.
     */
    private Tile currentCell;
    private Graphics graphics;
    /**
     * Animation time passed to getKeyFrame. Only drawCell sets it, from the cell's elapsed value,
     * so every helper in drawBoard's second pass uses the value from the last cell drawCell
     * handled.
     */
    private float cellScale;
    private Game game;
    /**
     * Scratch slot that each lookup and draw helper writes and then uses within the same call.
     */
    private Image image;
    private Camera camera;
    /**
     * Set by updateCursor and reset to -1 by resetCursor on every drawBoard pass.
     */
    private int cursorCol;
    private int cursorRow;
    /**
     * Starts false and becomes true at the end of the first drawBoard.
     */
    private boolean initialised;
    /**
     * Like the cursor fields, set by updateCursor and reset to -1 on every frame.
     */
    private int selectedId;
    private int selectedCol;

    /**
     * Builds a camera spanning GameSettings.viewWidth by viewHeight world units, and every sprite
     * position below is in those units.
     */
    public GameRenderer(Game game, Graphics graphics, GameContext level, GameScreen.GameState state) {

        this.game = game;
        this.level = level;
        camera = new Camera(game, GameSettings.viewWidth, GameSettings.viewHeight);

        this.graphics = graphics;
        initialised = false;
    }

    /**
     * Maps a colour, grey variants included, to frame 0 of its animation at the given time.
     * Colours with no case here, such as DO_NOT_DISPLAY, give null, and drawTileSlot then skips
     * the draw.
     */
    private Image getTileImage(BallColor type, float scale) {
        switch (type) {
            case RED:
                image = Assets.redChibble.getKeyFrame(scale, 0);
                break;
            case BLUE:
                image = Assets.blueChibble.getKeyFrame(scale, 0);
                break;
            case GREEN:
                image = Assets.greenChibble.getKeyFrame(scale, 0);
                break;
            case ORANGE:
                image = Assets.orangeChibble.getKeyFrame(scale, 0);
                break;
            case PURPLE:
                image = Assets.purpleChibble.getKeyFrame(scale, 0);
                break;
            case YELLOW:
                image = Assets.yellowChibble.getKeyFrame(scale, 0);
                break;
            case SKYBLUE:
                image = Assets.skyBlueChibble.getKeyFrame(scale, 0);
                break;
            case PINK:
                image = Assets.pinkChibble.getKeyFrame(scale, 0);
                break;
            case MULTI:
                image = Assets.multiChibble.getKeyFrame(scale, 0);
                break;
            case WHITE:
                image = Assets.whiteChibble.getKeyFrame(scale, 0);
                break;
            case RED_GREY:
                image = Assets.greyRedChibble.getKeyFrame(scale, 0);
                break;
            case BLUE_GREY:
                image = Assets.greyBlueChibble.getKeyFrame(scale, 0);
                break;
            case GREEN_GREY:
                image = Assets.greyGreenChibble.getKeyFrame(scale, 0);
                break;
            case ORANGE_GREY:
                image = Assets.greyOrangeChibble.getKeyFrame(scale, 0);
                break;
            case PURPLE_GREY:
                image = Assets.greyPurpleChibble.getKeyFrame(scale, 0);
                break;
            case YELLOW_GREY:
                image = Assets.greyYellowChibble.getKeyFrame(scale, 0);
                break;
            case SKYBLUE_GREY:
                image = Assets.greySkyBlueChibble.getKeyFrame(scale, 0);
                break;
            case PINK_GREY:
                image = Assets.greyPinkChibble.getKeyFrame(scale, 0);
                break;
            case WHITE_GREY:
                image = Assets.greyWhiteChibble.getKeyFrame(scale, 0);
                break;
            default:
                image = null;
                break;
        }
        return image;
    }

    /**
     * Same lookup with the flip value passed on to getKeyFrame, but it has no grey cases, so any
     * grey colour returns null and drawTile draws nothing for it.
     */
    private Image getTileImageScaled(BallColor type, float scale, int flip) {
        switch (type) {
            case RED:
                image = Assets.redChibble.getKeyFrame(scale, flip);
                break;
            case BLUE:
                image = Assets.blueChibble.getKeyFrame(scale, flip);
                break;
            case GREEN:
                image = Assets.greenChibble.getKeyFrame(scale, flip);
                break;
            case ORANGE:
                image = Assets.orangeChibble.getKeyFrame(scale, flip);
                break;
            case PURPLE:
                image = Assets.purpleChibble.getKeyFrame(scale, flip);
                break;
            case YELLOW:
                image = Assets.yellowChibble.getKeyFrame(scale, flip);
                break;
            case SKYBLUE:
                image = Assets.skyBlueChibble.getKeyFrame(scale, flip);
                break;
            case PINK:
                image = Assets.pinkChibble.getKeyFrame(scale, flip);
                break;
            case MULTI:
                image = Assets.multiChibble.getKeyFrame(scale, flip);
                break;
            case WHITE:
                image = Assets.whiteChibble.getKeyFrame(scale, flip);
                break;
            default:
                image = null;
                break;
        }
        return image;
    }

    /**
     * Picks the frame for a cell in the MATCH state. Switching on a null matchType would throw
     * NullPointerException, but drawCell calls this only after checking that matchType is set.
     */
    private Image getBlinkImage(Tile cell, float scale, int flip) {
        switch (cell.matchType) {
            case RED:
                image = Assets.redChibbleBlink.getKeyFrame(scale, flip);
                break;
            case BLUE:
                image = Assets.blueChibble.getKeyFrame(scale, flip);
                break;
            case GREEN:
                image = Assets.greenChibbleBlink.getKeyFrame(scale, flip);
                break;
            case ORANGE:
                image = Assets.orangeChibbleBlink.getKeyFrame(scale, flip);
                break;
            case PURPLE:
                image = Assets.purpleChibbleBlink.getKeyFrame(scale, flip);
                break;
            case YELLOW:
                image = Assets.yellowChibbleBlink.getKeyFrame(scale, flip);
                break;
            case SKYBLUE:
                image = Assets.skyBlueChibbleBlink.getKeyFrame(scale, flip);
                break;
            case PINK:
                image = Assets.pinkChibbleBlink.getKeyFrame(scale, flip);
                break;
            case MULTI:
                image = Assets.multiChibbleBlink.getKeyFrame(scale, flip);
                break;
            case WHITE:
                image = Assets.whiteChibbleBlink.getKeyFrame(scale, flip);
                break;
            default:
                image = null;
                break;
        }
        return image;
    }

    private void drawSideMarkers(float cellX, float cellY, Tile cell) {
        // Any fallMode other than inert puts four spin sprites 0.8 units from the cell: C below, B
        // above, A to the left and D to the right.
        if (cell.fallMode != PowerUp.PowerLevel.inert) {
            image = Assets.chibbleSpinC.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX, cellY - .8f, 1, 1, image);
            image = Assets.chibbleSpinB.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX, cellY + .8f, 1, 1, image);
            image = Assets.chibbleSpinA.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX - .8f, cellY, 1, 1, image);
            image = Assets.chibbleSpinD.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX + .8f, cellY, 1, 1, image);
        }
    }

    private void drawNothing(float cellX, float cellY) {
    }

    private void drawPendingText(int row, int col) {
        // The null check reads the field as a caller left it, before the reassignment below;
        // drawBoard assigns the same cell just before the call.
        if (currentCell.pendingText != null && GameScreen.isGameRunning()) {
            currentCell = level.board.cells[row][col];
            // flagO is cleared only on a frame where it is found set while the cell is no longer
            // regenerating.
            if (currentCell.flagO) {
                if (currentCell.regenerating) {
                    drawNothing(0.01f, 1);
                } else {
                    currentCell.flagO = false;
                }
            }
            // The text is drawn only during regeneration, offset from the cell's start position by
            // tileScale on x and swapDuration on y, at font scale 0.01.
            if (currentCell.regenerating){
                Assets.font.begin(graphics).text(currentCell.pendingText).x(currentCell.startX +GameSettings.tileScale).y(currentCell.startY +GameSettings.swapDuration).scale(0.01f).draw();
            }
        }
    }

    /**
     * row steps the x position by hintPieceGap and col steps y by swapPieceGap. For example, row 2
     * gives x = spawnInterval + 2 * hintPieceGap. A maxed tile is drawn at twice defaultPieceGap
     * and both coordinates gain 0.16.
     */
    private void drawTile(int row, int col, BallColor type, Boolean isMaxed) {
        float inset = 0.0f;
        if (isMaxed) {
            inset = 0.16f;
        }
        float x = GameSettings.spawnInterval + row * GameSettings.hintPieceGap + inset;
        float y = GameSettings.maxSpawnDelay + col * GameSettings.swapPieceGap + inset;
        image = getTileImageScaled(type, cellScale, 0);
        float width = GameSettings.defaultPieceGap;
        if (isMaxed) {
            width = 2 * GameSettings.defaultPieceGap;
        }
        if (image != null) {
            graphics.drawSprite(x, y, width, width, image);
        }
    }

    private void drawLockedCell(Tile cell) {
        // Nothing is drawn once the game is solved. A LOCKEDSOUND cell plays the select sound and
        // drops to LOCKED, so the sound plays on one frame while the 1.2-unit lock icon is drawn
        // on every frame.
        if (GameScreen.state != GameScreen.GameState.GAME_SOLVED) {
            if (cell.lockState == LockChecker.LockState.LOCKEDSOUND) {
                level.effects.playSelect();
                cell.lockState = LockChecker.LockState.LOCKED;
            }
            image = Assets.lockIcon;
            graphics.drawSprite(cell.position.x + GameSettings.boardOffsetX, cell.position.y + GameSettings.boardOffsetY, 1.2f, 1.2f, image);
        }
    }

    /**
     * Slot 0 puts its tick at x 0.5, slot 1 at 1.4, slot 3 at 4.9 and slot 4 at 5.75, and any
     * other value at 0. The first 1.4 is always overwritten. The half-unit tick sits at y 7.4 and
     * only for a solved slot.
     */
    private void drawLevelIndicator(Graphics g, int line) {
        float row = 1.4f;
        if (line == 0) {
            row = 0.5f;
        } else if (line == 1) {
            row = 1.4f;
        } else if (line == 3) {
            row = 4.9f;
        } else if (line == 4) {
            row = 5.75f;
        } else {
            row = 0.0f;
        }

        if (level.levelController.isSlotSolved(line)) {
            image = Assets.tickMark;
            g.drawSprite(row, 7.4f, 0.5f, 0.5f, image);
        }
    }

    /**
     * Draws one miniature tile for a side slot at 0.1 units per step. The slot picks a base x
     * (0.25, 1.12, 4.63 or 5.5), row adds 0.1 per step and col adds 0.1 up from 7.1. A maxed tile
     * doubles to 0.2 and is shifted by 0.05. For example, slot 3, row 2, col 1 maxed gives x 4.88
     * and y 7.25. The image time is fixed at 1, and this lookup covers grey colours.
     */
    private void drawTileSlot(Graphics g, int row, int col, BallColor type, int line, boolean isMaxed) {
        float inset = 0.0f;
        if (isMaxed) {
            inset = 0.1f / 2;
        }
        float size = 0.1f;
        if (isMaxed) {
            size = 0.1f * 2;
        }
        float x = 0.25f;
        if (line == 0) {
            x = 0.25f;
        } else if (line == 1) {
            x = 1.12f;
        } else if (line == 3) {
            x = 4.63f;
        } else if (line == 4) {
            x = 5.5f;
        } else {
            x = 0.0f;
        }
        x = x + row * 0.1f;
        float y = col * 0.1f + 7.1f;
        image = getTileImage(type, 1);
        if (image != null) {
            g.drawSprite(x + inset, y + inset, size, size, image);
        }
    }

    /**
     * Compares LevelLoader.digitAt, applied to the current level's giantTargetKeys entry for row
     * at position col, with type.
     */
    private boolean isTileAt(int row, int col, int type) {
        return LevelLoader.digitAt(level.levelLoader.giantTargetKeys[level.levelController.getIndex()][row], col) == type;
    }

    /**
     * The value 1001 in either the type or the level always makes this false, so giantTargetKeys is
     * never indexed with it.
     */
    private boolean matchesTypeAt(int row, int col, int level2, int type) {
        return type != 1001
                && level2 != 1001
                && LevelLoader.digitAt(level.levelLoader.giantTargetKeys[level2][row], col) == type;
    }

    /**
     * Returns -1 for a slot outside 0..4 or a position outside the board. A slot value of 1001
     * gives DO_NOT_DISPLAY's ordinal, a level index from 0 to 149 reads matchValues, and any other
     * value throws RuntimeException.
     */
    private int getTileType(int line, int row, int col) {
        int type;
        if (line < 0 || line > 4 || col < 0 || col > GameSettings.lastColumn || row < 0 || row > GameSettings.lastRow) {
            type = -1;
        } else {
            int level2 = level.levelController.hintQueue.getSlot(line);
            if (level2 == 1001) {
                type = BallColor.DO_NOT_DISPLAY.ordinal();
            } else if (level2 >= 0 && level2 < 150) {
                type = level.levelLoader.matchValues[level2][row][col];
            } else {
                throw new RuntimeException("Level should not be out of bounds");
            }
        }
        return type;
    }

    /**
     * Uses its own begin/end batch because it draws from the background sheet. It runs before
     * drawFrame enables blending and fills the whole view, centred on the camera.
     */
    private void drawBackground() {
        graphics.begin(Assets.backgroundSheet);
        graphics.drawSprite(camera.position.x, camera.position.y, GameSettings.viewWidth, GameSettings.viewHeight, Assets.backgroundRegion);
        graphics.end();
    }

    /**
     * If more than one cell qualifies in a pass, the last one visited wins. Both pairs stay at -1
     * when no cell qualifies, because drawBoard resets them first.
     */
    private void updateCursor(int row, int col) {
        if (level.board.cells[row][col].canHighlight) {
            cursorCol = row;
            cursorRow = col;
        }
        if (level.board.cells[row][col].wasHighlighted) {
           selectedCol = row;
            selectedId = col;
        }
    }

    /**
     * Key rows are walked from lastRow down to 0 while col counts up from 0, so the preview is
     * flipped vertically. If lastRow were 4, key row 4 would land at y 7.1 and row 0 at 7.5. A
     * solved slot is drawn in grey. Key digit 3 draws a maxed tile, 9 a normal one, and other
     * digits draw nothing.
     */
    private void drawLevelTiles(Graphics g, int line) {
        // drawSideBars passes only 0, 1, 3 and 4, so this guard never skips a call from there.
        if (line != 1001) {
            int level2 = level.levelController.hintQueue.getSlot(line);
            int row = GameSettings.lastRow;
            int col = 0;
            while (row >= 0) {
                for (int x = 0; x <= GameSettings.lastColumn; x++) {
                    BallColor type = BallColor.at(getTileType(line, row, x));
                    if (level.levelController.isSlotSolved(line)) {
                        type = BallColor.toGrey(type);
                    }
                    // Returns from the whole method, so the rest of this slot is left undrawn once
                    // a MULTI tile is reached.
                    if (type == BallColor.MULTI) {
                        return;
                    }

                    if (matchesTypeAt(row, x, level2, 3)) {
                        drawTileSlot(g, x, col, type, line, true);
                    } else if (matchesTypeAt(row, x, level2, 9)) {
                        drawTileSlot(g, x, col, type, line, false);
                    }
                }
                row--;
                col++;
            }
        }
    }

    /**
     * Uses standard source-alpha blending so sprite edges blend over the background. Blending is
     * turned off again afterwards, so the next frame's background is drawn without it.
     */
    private void drawFrame() {
        GL10 gl = game.getGL();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        graphics.begin(Assets.itemsSheet);
        this.drawOverlays();
        graphics.end();

        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Cells with a null matchType are skipped and leave cellScale as it was. A cascading cell with
     * flagQ, flagR or flagS draws nothing. A cascading cell with flagP is drawn at 2.5 units,
     * shifted half a unit on both axes. Otherwise MATCH uses the blink frame, FALLING uses the
     * falling frame, and any other state uses the default frame at 1.15 units.
     */
    private void drawCell(int row, int col) {
        image = null;
        currentCell = level.board.cells[row][col];
        if (currentCell.matchType != null) {
            cellScale = currentCell.elapsed;
            float x = level.board.cells[row][col].position.x + GameSettings.boardOffsetX;
            float y = level.board.cells[row][col].position.y + GameSettings.boardOffsetY;
            if (!(currentCell.cascading && (currentCell.flagR || currentCell.flagS || currentCell.flagQ))) {
                if (currentCell.cascading && currentCell.flagP) {
                    image = getDefaultCellImage(currentCell, cellScale, 0);
                    graphics.drawSprite(x + 0.5f, y + 0.5f, 2.5f, 2.5f, image);
                } else if (currentCell.state == Tile.TileState.MATCH) {
                    image = getBlinkImage(currentCell, cellScale, 0);
                    graphics.drawSprite(x, y, 1, 1, image);
                } else if (currentCell.state == Tile.TileState.FALLING) {
                    image = getFallingImage(currentCell, cellScale, 0);
                    graphics.drawSprite(x, y, 1, 1, image);
                } else {
                    image = getDefaultCellImage(currentCell, cellScale, 0);
                    graphics.drawSprite(x, y, 1.15f, 1.15f, image);
                }
            }
        }
    }

    /**
     * Never returns null: a null matchType and any colour without a case both fall back to the red
     * frame.
     */
    private Image getDefaultCellImage(Tile currentCell, float cellScale2, int flip) {
        if (currentCell.matchType == null) {
            return Assets.redChibble.getKeyFrame(cellScale2, flip);
        }
        switch (currentCell.matchType) {
            case RED:
                image = Assets.redChibble.getKeyFrame(cellScale2, flip);
                break;
            case BLUE:
                image = Assets.blueChibble.getKeyFrame(cellScale2, flip);
                break;
            case GREEN:
                image = Assets.greenChibble.getKeyFrame(cellScale2, flip);
                break;
            case ORANGE:
                image = Assets.orangeChibble.getKeyFrame(cellScale2, flip);
                break;
            case PURPLE:
                image = Assets.purpleChibble.getKeyFrame(cellScale2, flip);
                break;
            case YELLOW:
                image = Assets.yellowChibble.getKeyFrame(cellScale2, flip);
                break;
            case SKYBLUE:
                image = Assets.skyBlueChibble.getKeyFrame(cellScale2, flip);
                break;
            case PINK:
                image = Assets.pinkChibble.getKeyFrame(cellScale2, flip);
                break;
            case MULTI:
                image = Assets.multiChibble.getKeyFrame(cellScale2, flip);
                break;
            case WHITE:
                image = Assets.whiteChibble.getKeyFrame(cellScale2, flip);
                break;
            default:
                image = Assets.redChibble.getKeyFrame(cellScale2, flip);
                break;
        }
        return image;
    }

    /**
     * Only YELLOW switches to a squish animation. Every other listed colour uses its normal
     * frames, and colours with no case give null.
     */
    private Image getFallingImage(Tile currentCell, float cellScale2, int flip) {
        switch (currentCell.matchType) {
            case RED:
                image = Assets.redChibble.getKeyFrame(cellScale2, flip);
                break;
            case BLUE:
                image = Assets.blueChibble.getKeyFrame(cellScale2, flip);
                break;
            case GREEN:
                image = Assets.greenChibble.getKeyFrame(cellScale2, flip);
                break;
            case ORANGE:
                image = Assets.orangeChibble.getKeyFrame(cellScale2, flip);
                break;
            case PURPLE:
                image = Assets.purpleChibble.getKeyFrame(cellScale2, flip);
                break;
            case YELLOW:
                image = Assets.yellowChibbleSquish.getKeyFrame(cellScale2, flip);
                break;
            case SKYBLUE:
                image = Assets.skyBlueChibble.getKeyFrame(cellScale2, flip);
                break;
            case PINK:
                image = Assets.pinkChibble.getKeyFrame(cellScale2, flip);
                break;
            case MULTI:
                image = Assets.multiChibble.getKeyFrame(cellScale2, flip);
                break;
            case WHITE:
                image = Assets.whiteChibble.getKeyFrame(cellScale2, flip);
                break;
            default:
                image = null;
                break;
        }
        return image;
    }

    /**
     * Call order is paint order, so later layers cover earlier ones. The last three layers depend
     * on the cheat, pause and help flags being read fresh on each frame.
     */
    private void drawOverlays() {
        drawBoard();
        drawTiles();
        drawSideBars();
                if (GameSettings.cheatMode) {
                    drawCheatArrow();
                }
        if (LevelFlow.paused) {
            drawLevelLabel();
        }
        if (GameSettings.showHelp) {
            drawHintHand();
        }

    }

    /**
     * Uses the same skip rule as drawCell. A cascading flagP cell that is not regenerating moves
     * by 0.5 on x and 0.25 on y. Eye whites always go down first, then either a rotating tick
     * while the cell is highlightable and highlighted, or pupils nudged by getOffsetX and
     * getOffsetY.
     */
    private void drawCellBase(int row, int col) {
        float offsetX = 0;
        currentCell = level.board.cells[row][col];
        if (!(currentCell.cascading && (currentCell.flagQ || currentCell.flagR || currentCell.flagS))) {
            boolean anim = false;
            if (currentCell.flagP && currentCell.cascading && currentCell.state != Tile.TileState.REGENERATE) {
                anim = true;
            }
            if (anim) {
                offsetX = 0.5f;
            }
            float x = currentCell.position.x + offsetX + GameSettings.boardOffsetX;
            float y = currentCell.position.y + (anim ? 0.25f : 0) + GameSettings.boardOffsetY;
            graphics.drawSprite(x, y, 1, 1, Assets.eyeWhites);
            if (currentCell.canHighlight && currentCell.highlightOn) {
                image = Assets.rotatingTick.getKeyFrame(cellScale, 0);
                graphics.drawSprite(x, y, 1, 1, image);
            } else {
                graphics.drawSprite(x + getOffsetX(), y + getOffsetY(), 1, 1, Assets.eyes);
            }
        }
    }

    /**
     * Draws slots 0, 1, 3 and 4, and slot 2 is skipped.
     */
    private void drawSideBars() {
        for (int row = 0; row < 5; row++) {
            if (row != 2){
                drawLevelTiles(graphics, row);
                drawLevelIndicator(graphics, row);
            }
        }
    }

    private void drawCellOverlay(int row, int col) {
        // Spin markers appear only while the game is running.
        if (GameScreen.isGameRunning()) {
            currentCell = level.board.cells[row][col];
            drawSideMarkers(level.board.cells[row][col].position.x + GameSettings.boardOffsetX, level.board.cells[row][col].position.y + GameSettings.boardOffsetY, currentCell);
        }
    }

    /**
     * Shown only while LevelFlow.paused is set, at (3.0, 7.5) with font scale 0.03.
     */
    private void drawLevelLabel() {
        Assets.font.begin(graphics).text(Assets.levelText).x(3.0f).y(7.5f).scale(0.03f).draw();
    }

    /**
     * Each spin sprite needs matchPending and is hidden by one direction flag plus two of the P,
     * Q, R, S flags. Below is hidden by matchRight, R or S. Above is hidden by matchLeft, P or Q.
     * Right is hidden by matchDown, P or R. Left is hidden by matchUp, Q or S.
     */
    private void drawMatchMarkers(int row,int col) {
        currentCell = level.board.cells[row][col];
        float cellX = currentCell.position.x + GameSettings.boardOffsetX;
        float cellY = currentCell.position.y + GameSettings.boardOffsetY;
        if (currentCell.matchPending && !currentCell.matchRight && !currentCell.flagR && !currentCell.flagS) {
            image = Assets.chibbleSpinC.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX, cellY - .8f, 1, 1, image);
        }
        if (currentCell.matchPending && !currentCell.matchLeft && !currentCell.flagP && !currentCell.flagQ) {
            image = Assets.chibbleSpinB.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX, cellY + .8f, 1, 1, image);
        }
        if (currentCell.matchPending && !currentCell.matchDown && !currentCell.flagP && !currentCell.flagR) {
            image = Assets.chibbleSpinD.getKeyFrame(cellScale,0);
            graphics.drawSprite(cellX + .8f, cellY, 1, 1, image);
        }


        if (currentCell.matchPending && !currentCell.matchUp && !currentCell.flagQ && !currentCell.flagS) {
            image = Assets.chibbleSpinA.getKeyFrame(cellScale, 0);
            graphics.drawSprite(cellX - .8f, cellY, 1, 1, image);
        }
    }

    /**
     * Draws the current level's target pattern, with a tick at (2.1, 8.7) when that level is
     * solved. Index values 1001 and 1002 draw no tiles. Rows are walked from lastRow down while
     * col counts up, as in drawLevelTiles, but these tiles are never greyed and a MULTI tile does
     * not stop the loop.
     */
    private void drawTiles() {
        if (level.levelController.isCurrentSolved()) {
            graphics.drawSprite(2.1f, 8.7f, 0.5f, 0.5f, Assets.tickMark);
        }
        int level2 = level.levelController.getIndex();

        if (level2 != 1001 && level2 != 1002) {
            int col = 0;
            for (int row = GameSettings.lastRow; row >= 0; row--) {
                for (int x = 0; x <= GameSettings.lastColumn; x++) {
                    BallColor color = BallColor.at(level.levelLoader.matchValues[level2][row][x]);
                    if (isTileAt(row, x, 3)) {
                        drawTile(x, col, color, true);
                    } else if (isTileAt(row, x, 9)) {
                        drawTile(x, col, color, false);
                    }
                }
                col++;
            }
        }
    }

    /**
     * The first pass draws every cell's body and eyes before the second pass adds markers, bars,
     * arrows, locks and text, so those overlays sit above neighbouring cells. The second pass
     * indexes cells[col][row] with col as the outer loop, and passes indices to the helpers in
     * that order.
     */
    private void drawBoard() {
        for (int row = 0; row <= GameSettings.lastRow; row++) {
            for (int col = 0; col <= GameSettings.lastColumn; col++) {
                drawCell(row, col);
                drawCellBase(row, col);
            }
        }
        initialised = true;
        // Cursor values are cleared before updateCursor runs, so they reflect only this frame, or
        // -1 when no cell qualifies.
        resetCursor();
        for (int col = 0; col <= GameSettings.lastColumn; col++) {
            for (int row = 0; row <= GameSettings.lastRow; row++) {
                // currentCell is set here, before the helpers run. drawPendingText reads
                // currentCell before it assigns it, so this line must stay ahead of that call.
                currentCell = level.board.cells[col][row];
                if (GameSettings.endlessMode) {
                    drawHintBars(col, row);
                }
                if (GameSettings.playLoop){
                    drawMatchMarkers(col,row);
                }
                drawCellOverlay(col, row);
                if (GameSettings.hardMode) {
                    drawArrows(col, row);
                }
                if (BoardState.inputLocked){
                    updateCursor(col, row);
                }

                if(currentCell.isLocked()) {
                    drawLockedCell(currentCell);
                }
                    if(GameSettings.soundEffects){
                        drawPendingText(col, row);
                }
            }
        }
    }

    /**
     * The row and column indices are used directly as the sprite position, with the board
     * offsets added. Tall hints are drawn for left and right, and wide hints for up and
     * down.
     */
    private void drawHintBars(int row, int col) {
        // Each bar is 2 units long. The right bar sits one unit lower than the left bar, and the
        // up bar sits one unit left of the down bar.
        currentCell = level.board.cells[row][col];
        if (currentCell.matchLeft) {
            graphics.drawSprite(row + GameSettings.boardOffsetX, col + GameSettings.boardOffsetY + .5f, 1, 2, (Assets.hintSmall));
        }
        if (currentCell.matchRight) {
            graphics.drawSprite(row + GameSettings.boardOffsetX, col + GameSettings.boardOffsetY + .5f - 1, 1, 2, (Assets.hintSmall));
        }
        if (currentCell.matchUp) {
            graphics.drawSprite(row + GameSettings.boardOffsetX +.5f -1 , col + GameSettings.boardOffsetY , 2, 1, (Assets.hintLarge));
        }
        if (currentCell.matchDown) {
            graphics.drawSprite(row + GameSettings.boardOffsetX+.5f , col + GameSettings.boardOffsetY, 2, 1, (Assets.hintLarge));
        }
    }

    /**
     * -1 in every field means no cell was found in this pass.
     */
    private void resetCursor() {
        cursorCol = -1;
        cursorRow = -1;
        selectedCol = -1;
        selectedId = -1;
    }

    /**
     * Uses the cell indices as coordinates plus the board offsets. Left and right share the
     * left-arrow image, with a negative height for the left case. Up and down share the up-arrow
     * image, with a negative width for the up case. Each pair is shifted 0.3 units apart.
     */
    private void drawArrows(int row, int col) {
        currentCell = level.board.cells[row][col];
        if (currentCell.matchLeft) {
            graphics.drawSprite(row + GameSettings.boardOffsetX, col + GameSettings.boardOffsetY + .3f, 1.5f, -1.5f, (Assets.arrowLeft));
        }
        if (currentCell.matchRight) {
            graphics.drawSprite(row + GameSettings.boardOffsetX, col + GameSettings.boardOffsetY - .3f, 1.5f, 1.5f, (Assets.arrowLeft));
        }
        if (currentCell.matchUp) {
            graphics.drawSprite(row + GameSettings.boardOffsetX - .3f , col + GameSettings.boardOffsetY, -1.5f , 1.5f, (Assets.arrowUp));
        }
        if (currentCell.matchDown) {
            graphics.drawSprite(row + GameSettings.boardOffsetX + .3f, col + GameSettings.boardOffsetY, 1.5f, 1.5f, (Assets.arrowUp));
        }
    }

    private void drawHintHand() {
        // The hand is drawn only while its x is above -1 and MoveHistory.atFirstStep is set. It is
        // 2 units wide, shifted by +1.1 on x and +0.3 on y.
        if (level.hintHand.hintHand.position.x <= -1 || !MoveHistory.atFirstStep) {
            return;
        }
        graphics.drawSprite(level.hintHand.hintHand.position.x + 1 + .1f , level.hintHand.hintHand.position.y + -.4f  + .7f, 2, 2, Assets.hintHand);

    }

    // shifts the eyes a little towards the direction of the cell's move
    private float getOffsetX() {
        // moveDelta -1 gives 0.05 and 1 gives -0.05. The diagonal values 9 and -11 give 0.04, and
        // 11 and -9 give -0.04. Any other value leaves the eyes centred on x.
        float x = 0;
        if (currentCell.moveDelta == -1) {
            x = 0.05f;
        } else if (currentCell.moveDelta == 9 || currentCell.moveDelta == -11) {
            x = 0.04f;
        } else if (currentCell.moveDelta == 1) {
            x = -0.05f;
        } else if (currentCell.moveDelta == 11 || currentCell.moveDelta == -9) {
            x = -0.04f;
        }
        return x;
    }

    /**
     * Works like getOffsetX on y: 10 gives 0.05 and -10 gives -0.05. Values 9 and 11 give 0.04, -9
     * and -11 give -0.04, so moveDelta 9 shifts the pupils by (0.04, 0.04).
     */
    private float getOffsetY() {
        float y = 0;
        if (currentCell.moveDelta == 10) {
            y = 0.05f;
        } else if (currentCell.moveDelta == 9 || currentCell.moveDelta == 11) {
            y = 0.04f;
        } else if (currentCell.moveDelta == -10) {
            y = -0.05f;
        } else if (currentCell.moveDelta == -11 || currentCell.moveDelta == -9) {
            y = -0.04f;
        }
        return y;
    }


    /**
     * Each frame with a positive arrowTurns moves arrowDirection on by one and clears arrowTurns.
     * The arrow cycles up, down, left, right, and after right the counter goes back to 0. This
     * changes the shared GameSettings values.
     */
    private void drawCheatArrow(){
        if (GameSettings.arrowTurns>0){
            GameSettings.arrowDirection = (GameSettings.arrowDirection + 1) % 4;
            GameSettings.arrowTurns = 0;
        }

        Image arrow;
        if (GameSettings.arrowDirection == 0){
            arrow = Assets.arrowUp;
        }
        else if (GameSettings.arrowDirection == 1){
            arrow = Assets.arrowDown;
        }
        else if (GameSettings.arrowDirection == 2){
            arrow = Assets.arrowLeft;
        } else {
            arrow = Assets.arrowRight;
        }

        // Drawn at 1 - boardOffsetX and 2 - boardOffsetY at one unit square, regardless of the
        // board's cells.
        graphics.drawSprite(1-GameSettings.boardOffsetX +0 , 2 - GameSettings.boardOffsetY , 1, 1, arrow);

    }

    /**
     * Entry point for each frame. camera.apply runs first so that both the background and the
     * overlays are drawn with this camera's view.
     */
    public void render() {
        camera.apply();
        drawBackground();
        drawFrame();
    }
}
