/*
 * Shows one page of a pack's levels as a 5 by 5 grid of circular cells with home, settings and
 * page buttons, and starts the tapped level or opens a purchase for a locked pack.
 * handleTouchEvents checks the buttons first on each release and then the grid, stopping at the
 * first hit. A cell's level number comes from its row, its column and the static current page;
 * numbers at or above levelCount are ignored. The pack's unlocked state is read at construction
 * and again on every drawBoard.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.button.Button;
import au.com.torromex.chibbleMatch.Chibble.button.NextButton;
import au.com.torromex.chibbleMatch.Chibble.button.PackageMenuButton;
import au.com.torromex.chibbleMatch.Chibble.button.PreviousButton;
import au.com.torromex.chibbleMatch.Chibble.button.SettingsButton;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.render.BoardRenderer;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.math.Circle;
import au.com.torromex.chibbleMatch.framework.math.Collision;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

public class PuzzleBoard {
    /**
     * Set from the current level index whenever a board is built.
     */
    public static int currentPage;
    public static int gridWidth = 5;

    private Circle hintBounds;
    private Circle pauseBounds;
    private ClickListener game;
    private GameContext gameContext;
    private boolean isPackUnlocked;
    private int packIndex;
    private Button homeButton;
    private Button settingsButton;
    private Button nextButton;
    private Button previousButton;

    // 5x5 circle bounds for hit detection
    private Circle[][] cellBounds = new Circle[5][gridWidth];

    // Renders the level grid of the current pack
    private BoardRenderer levelRenderer;

    protected PuzzleBoard(ClickListener game, GameContext gameContext, int pack) {
        this.game = game;
        this.gameContext = gameContext;
        // A pack of -1 maps to index 0.
        packIndex = (pack == -1) ? 0 : pack;
        isPackUnlocked = game.getUnlockedPacks()[packIndex];
        // Writes the global page size as 25, which computePageIndex divides by.
        GameSettings.levelsPerPage = 5 * gridWidth;
        currentPage = computePageIndex();

        initGrid();
        homeButton = new PackageMenuButton(45, 432, 40);
        settingsButton = new SettingsButton(275, 432, 40, game);
        previousButton = new PreviousButton(100, 40, 40);
        nextButton = new NextButton(220, 40, 40);

        levelRenderer = new BoardRenderer(game, gameContext, isPackUnlocked, game.getPackNames()[packIndex]);
    }

    private int computePageIndex() {
        // Level 30 with 25 levels per page gives page 1.
        return gameContext.levelController.getIndex() / GameSettings.levelsPerPage;
    }

    /**
     * On page 1 every number grows by 25: row 2, column 3 gives 10+4+25-1 = 38.
     */
    private int computeLevelNumber(int row, int column) {
        // Row 0 maps to the top band: row 0, column 0, page 0 gives |1-5|*5+1-1 = 20, and row 4,
        // column 0 gives 0.
        return Math.abs(row + 1 - gridWidth) * 5 + (column + 1)
                + currentPage * gridWidth * 5 - 1;
    }

    private void startLevel(GameScreen gameScreen, int levelIndexOffset) {
        // The index is set first because the hint queue is refreshed from getIndex, and the state
        // is already running before restart.
        gameContext.levelController.setIndex(levelIndexOffset);
        gameContext.levelController.hintQueue.refresh(gameContext.levelController.getIndex());
        Assets.playSound(Assets.clickSound);
        gameScreen.state = GameScreen.GameState.GAME_RUNNING;
        gameContext.levelController.restart(gameScreen);
    }

    /**
     * Buttons are tested in the order home, settings, next, previous; settings only counts when
     * the pack is unlocked, which is also the only time it is drawn.
     */
    private boolean handleButtons(GameScreen gameScreen) {

        if (homeButton.isTouched(gameScreen)) {
            return true;
        }
        if (isPackUnlocked && settingsButton.isTouched(gameScreen)) {
            return true;
        }
        if (nextButton.isTouched(gameScreen)) {
            return true;
        }
        if (previousButton.isTouched(gameScreen)) {
            return true;
        }

        return false;

    }

    private boolean tryPickCell(GameScreen gameScreen, int row, int column) {
        if (Collision.pointInCircle(cellBounds[column][row], gameScreen.touchInput)) {
            int entry = computeLevelNumber(row, column);
            // Numbers at or above levelCount are not playable and fall through as not handled.
            if (entry < GameSettings.levelCount) {
                if (isPackUnlocked) {
                    startLevel(gameScreen, entry);
                } else {
                    // Locked packs open a purchase whose id ends with the pack index.
                    game.launchPurchase("au.com.torromex.chibblematch.package" + packIndex);
                }
                return true;
            }
        }
        return false;
    }

    private void initGrid() {
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < gridWidth; column++) {
                // Cell centres are 64 apart with radius 32: column 0, row 0 at (34, 100) and
                // column 4, row 4 at (290, 356).
                cellBounds[column][row] = new Circle(34 + column * 64, 100 + row * 64, 32);
            }
        }
        hintBounds = new Circle(226, 32, 32);
        pauseBounds = new Circle(98, 32, 32);

    }

    private boolean handleGridTouch(GameScreen gameScreen) {

        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < gridWidth; column++) {
                if (tryPickCell(gameScreen, row, column)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void drawLevelTiles(Graphics batcher) {

        levelRenderer.renderOverlay(batcher, currentPage);
    }

    protected void drawBoard(Graphics batcher, float deltaTime) {

        // Read again each frame, so a pack unlocked while this board is open takes effect at once
        // in both drawing and touch handling.
        isPackUnlocked = game.getUnlockedPacks()[packIndex];
        levelRenderer.setInteractive(isPackUnlocked);

        levelRenderer.render(batcher, deltaTime, currentPage);

        homeButton.draw(batcher, Assets.btnPackage,  40);
        nextButton.draw(batcher, Assets.btnNextScreen,  40);
          previousButton.draw(batcher, Assets.btnPrevScreen, 40);
        // Settings button only shown if this pack is unlocked
        if (isPackUnlocked) {
            settingsButton.draw(batcher, Assets.btnSettings, 40);

        }
    }

    protected void handleTouchEvents(ClickListener game, GameScreen gameScreen) {

        List<TouchEvent> bEvents = game.getInput().getTouchEvents();

        for (TouchEvent b1 : bEvents) {
            gameScreen.touchInput.setPosition(b1.x, b1.y);
            gameScreen.camera.unproject(gameScreen.touchInput);

            if (b1.type == TouchEvent.TOUCH_UP) {

                // A handled button release ends processing of the whole batch, so the grid is not
                // checked for that touch.
                if (handleButtons(gameScreen))
                    break;

            }

            // The raw point is set again and converted with applyMatrix instead of unproject,
            // giving the coordinates the grid cells are tested against.
            gameScreen.touchInput.setPosition(b1.x, b1.y);
            gameScreen.camera.applyMatrix(gameScreen.touchInput);


            if (b1.type == TouchEvent.TOUCH_UP) {
                if (handleGridTouch(gameScreen)) {
                    break;
                }
            }
        }
    }
}
