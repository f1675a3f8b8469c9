/*
 * Runs the game as a state machine over the static GameState: update handles input and logic for
 * the current state, and present draws it. Each state is delegated to a helper built in
 * initScreens, and the helpers share one GameContext that holds the board, level controller, audio
 * and search state. Helpers and buttons change the flow by writing the static state field, and
 * static GameSettings flags carry requests such as music and progress reset.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import android.content.Intent;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.Effects;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.IntervalTimer;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardCache;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelLoader;
import au.com.torromex.chibbleMatch.Chibble.grid.MatchSearcher;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;
import au.com.torromex.chibbleMatch.Chibble.render.GameRenderer;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.GameActivity;
import au.com.torromex.chibbleMatch.framework.gl.Camera;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.math.Matrix;
import au.com.torromex.chibbleMatch.framework.math.Rect;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;
import au.com.torromex.chibbleMatch.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {

    private static float cachedScale;
    /**
     * Set by the first touch-down in handleTouchDown; until then handleDrag ignores drag events.
     */
    public static boolean gameStarted = false;

    /**
     * Static, so every screen helper and button reads and writes the same current state, e.g.
     * SettingsButton switching to GAME_SETTINGS.
     */
    public static GameState state;

    protected Rect menuBounds;


    private GameRenderer boardRenderer;

    private Graphics batcher;
    BoardCache levelStore;

    public boolean levelComplete;

    private IntervalTimer interstitialTimer = new IntervalTimer(GameSettings.adIntervalSeconds);

    protected Camera camera;


    /**
     * Reused touch point: handlers set it to the raw touch and then convert it into camera world
     * units in place.
     */
    public Matrix touchInput;


    public GameContext gameContext;
    private GameController gameController;
    private LevelFlow levelFlow;
    private Hud settingsScreen;
    private BoardScreen resetScreen;
    private CreditsScreen creditsScreen;
    private PackSelectScreen packScreen;
    private PuzzleBoard puzzleBoard;

    Rect resetBounds;
    Rect undoBounds;




    public enum GameState {
        GAME_READY,
        GAME_RUNNING,
        GAME_SOLVED,
        GAME_LEVEL,
        GAME_SETTINGS,
        GAME_RESET,
        GAME_CREDITS,
        GAME_PACKAGE
    }

    /**
     * The order matters: initScreens creates gameContext, which the next lines read, and the
     * intent settings are loaded before restoreLevelState picks the starting state.
     */
    public GameScreen(ClickListener game) {
        super(game);


        initScreens(game);
        cachedScale = -1;

        levelStore = gameContext.boardCache;

        readSettingsFromIntent();

        initButtonBounds();

        restoreLevelState();

        GameSettings.firstRun = true;
    }




    /**
     * Creates the game context, the screen helpers, the camera, the touch vector and the batchers.
     */
    private void initScreens(ClickListener game) {
        gameContext = new GameContext(game);
        gameController = new GameController(gameContext, game);
        levelFlow = new LevelFlow();
        settingsScreen = new Hud(game);
        resetScreen = new BoardScreen(game);
        creditsScreen = new CreditsScreen();
        packScreen = new PackSelectScreen(game);
        camera = new Camera(glGraphics, 320, 480);
        touchInput = new Matrix();
        batcher = new Graphics(glGraphics, 1000);
        puzzleBoard = new PuzzleBoard(game, gameContext, 0);
        boardRenderer = new GameRenderer(glGraphics, batcher, gameContext, state);
    }

    private void drawFrame(GL10 gl) {
        Effects.soundEnabled = false;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The board itself is drawn only while a level is playing or just solved; every other
        // state draws only through the batches in present.
        if (state == GameState.GAME_RUNNING || state == GameState.GAME_SOLVED) {
            boardRenderer.render();
        }

        // The camera is applied and alpha blending is enabled after the board render, so they hold
        // for the sprite batches that follow in present.
        camera.apply();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }



    public static boolean isGameRunning() {
        return state == GameState.GAME_RUNNING;
    }


    /**
     * Text pass, run inside the font-sheet batch after drawScreen, so each state's labels land on
     * top of its sprites; GAME_READY draws nothing here.
     */
    private void drawOverlay(float deltaTime) {
        switch (state) {
        case GAME_RUNNING:
            gameController.drawText(batcher, gameContext, this, game);
            break;
        case GAME_SOLVED:
            levelFlow.animateIn(batcher);
            break;
        case GAME_LEVEL:
            puzzleBoard.drawLevelTiles(batcher);
            break;
        case GAME_SETTINGS:
            settingsScreen.render(batcher, game);
            break;
        case GAME_RESET:
            resetScreen.drawText(batcher);
            break;
        case GAME_CREDITS:
            creditsScreen.render(batcher, deltaTime);
            break;
        case GAME_PACKAGE:
            packScreen.drawPackLabels(batcher);
            break;
        default:
            break;
        }
    }

    private void drawScreen(float deltaTime) {
        switch (state) {
        case GAME_READY:
            animateReadyIntro();
            break;
        case GAME_RUNNING:
            gameController.draw(batcher, gameContext, this, game);
            break;
        case GAME_SOLVED:
            levelFlow.onEnter(batcher);
            break;
        case GAME_LEVEL:
            puzzleBoard.drawBoard(batcher, deltaTime);
            break;
        case GAME_SETTINGS:
            settingsScreen.renderHud(batcher, game);
            break;
        case GAME_RESET:
            resetScreen.drawPanels(batcher);
            break;
        case GAME_CREDITS:
            creditsScreen.drawBackground(batcher, deltaTime);
            break;
        case GAME_PACKAGE:
            packScreen.drawPackList(batcher);
            break;
        default:
            break;
        }
    }

    /**
     * Start the level selected in the settings if there is one, otherwise
     * fall back to the package menu.
     */
    private void restoreLevelState() {
        // A non-negative row and column mean a level was chosen before this screen was built; the
        // column is the pack and the row is the level within it.
        if(GameSettings.selectedRow >=0 && GameSettings.selectedColumn>=0 ) {
            gameContext.levelController.setPackageIndex(GameSettings.selectedColumn);
            gameContext.levelController.setIndex(GameSettings.selectedRow);
            // setPack replaces the level loader for the pack, so applyToBoard must come after it
            // to load that pack's level.
            setPack(GameSettings.selectedColumn);
            gameContext.levelLoader.applyToBoard(gameContext.board);

            // Cleared to -1 so the selection is used once and a later screen starts at the pack
            // menu.
            GameSettings.selectedColumn = -1;
            GameSettings.selectedRow = -1;
            state = GameState.GAME_RUNNING;
        }else{
            state = GameState.GAME_PACKAGE;
        }
    }

    private void initButtonBounds() {
        int tileSize = GameSettings.tileSizePx;
        // 272 and 432 use integer division: with a tile size of 32, 272/32 is 8 and 432/32 is 13,
        // giving a reset rect at 7.6, 12.8 and an undo rect at y 12.6. A tile size of 0 throws
        // ArithmeticException.
        resetBounds = new Rect(272/tileSize-0.4f,
                (432/tileSize-0.2f), 64, 64);
        undoBounds = new Rect(3.5f, (432/tileSize-0.4f), 2, 2);
        menuBounds = new Rect(0, 13, 64 , 64);
    }




    private void readSettingsFromIntent() {
        Intent intent = activity.getIntent();
        // getSerializableExtra gives null when the intent carries no such extra, and then fresh
        // settings are built from the context.
        gameContext.settings = (GameSettings) intent
                .getSerializableExtra("au.com.torromex.chibble.Chibble.ObjectB");
        if(gameContext.settings == null){
            gameContext.settings = new GameSettings(gameContext);
        }
    }


    private void startGame() {
        state = GameState.GAME_RUNNING;
        showAdIfDue();
    }

    /** Applies the pending settings flags; runs every render frame. */
    private void applyPendingActions() {
        // These flags are checked on every render, so while resetProgress stays set the level
        // controller is reset every frame.
        if (GameSettings.resetProgress) {
            gameContext.levelController.initCells();
        }
        if (GameSettings.firstRun) {
            gameContext.audio.pause(game.getMusic());
        }
        if (GameSettings.musicRequested) {
            gameContext.audio.play(game.getMusic());
        }
    }

    /**
     * Runs every frame while the state is GAME_READY, resetting the solver and reloading the level
     * onto the board each time; the text scale follows musicVolume.
     */
    private void animateReadyIntro() {
        Assets.font.begin(batcher)
                .text(Assets.readyText)
                .x(160)
                .y(420)
                .scale(GameSettings.musicVolume)
                .draw();
        gameContext.solver.reset();
        gameContext.levelLoader.applyToBoard(gameContext.board);
    }

    @Override
    public void update(float deltaTime) {
        // Clamps the step to 0.1 s, so a long frame such as 0.5 s after a stall moves the game by
        // at most 0.1 s.
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;

        if (gameContext.levelController.isCurrentSolved()) {
            levelComplete = true;
        }

        // The flag is cleared after one play here; applyPendingActions in present only reads it.
        if (GameSettings.musicRequested)  {
            gameContext.audio.play(game.getMusic());
            GameSettings.musicRequested = false;
        }

        // Finishing the pack sends the player back to the pack menu at level 0 before the state
        // switch below runs.
        if (gameContext.levelController.isFinished()) {
            gameContext.levelController.setIndex(0);
            state = GameState.GAME_PACKAGE;
            gameContext.solver.reset();


        }

        if (GameSettings.firstRun) {
            gameContext.audio.pause(game.getMusic());
        }


        // Checked after the other state changes and before dispatch, so a solved puzzle overrides
        // them and this frame already runs the GAME_SOLVED branch.
        if (gameContext.solver.isSolved()) {
            state = GameState.GAME_SOLVED;
        }

        switch (state) {
        case GAME_READY:
            startGame();
            break;
        case GAME_RUNNING:
            gameController.update(deltaTime, gameContext, this, game);
            break;
        case GAME_SOLVED:
            levelFlow.onUpdate(deltaTime, gameContext, this, game);
            break;
        case GAME_LEVEL:
            puzzleBoard.handleTouchEvents(game, this);
            break;
        case GAME_SETTINGS:
            settingsScreen.handleTouches(game, this);
            break;
        case GAME_RESET:
            resetScreen.update(game, this);
            break;
        case GAME_CREDITS:
            creditsScreen.handleTouches(game, this);
            break;
        case GAME_PACKAGE:
            packScreen.handleTouch(game, this);
            break;
        default:
            break;
        }
    }


    /**
     * Switching pack replaces both the level loader and the level-select board, so the new board
     * reads that pack's unlocked state and name.
     */
    public void setPack(int pack) {
        gameContext.levelController.setPackageIndex(pack);
        gameContext.levelLoader = new LevelLoader(gameContext, game.getFileIO(), pack);
        puzzleBoard = new PuzzleBoard(game, gameContext, pack);
    }

    /**
     * Drags only move the selection after a first touch-down and while ChibbleGrid.falling is
     * false; the board position is updated before the mover reads it.
     */
    protected void handleDrag(TouchEvent event, GameContext context) {
        if (!ChibbleGrid.falling && gameStarted) {
            gameContext.board.updatePosition(event, camera);
            gameContext.mover.update(context);
        }
    }

    /**
     * Returns false only when this touch activates an inactive board; a touch while the board is
     * already active changes nothing and returns true. Activation also allows drags by setting
     * gameStarted.
     */
    protected boolean handleTouchDown(TouchEvent b1) {
        boolean handled = true;
        if (!gameContext.board.active) {
            gameContext.board.active = true;
            gameContext.board.selectAt(b1, camera);
            gameContext.mover.computeNeighbours();
            SnapController.hintShown = true;
            gameContext.hintHand.reset();
            gameStarted = true;
            ChibbleGrid.falling = false;
            gameContext.effects.playRandom();
            handled = false;
        }
        return handled;
    }

    /**
     * Clears selection, mover, search and effect state, then records the board in the move history
     * as the last step.
     */
    public void resetLevelState() {
        ChibbleGrid.falling = false;

        SnapController.hintShown = false;

        gameContext.board.releaseSelection();

        gameContext.mover.reset();
        gameContext.searcher.clearSearchState();
        gameContext.effects.resetFlags();


        MatchSearcher.isSearching = false;

        gameContext.moveHistory.recordMove(gameContext.board);
    }

    @Override
    public void present(float deltaTime) {
        applyPendingActions();
        GL10 gl = glGraphics.getGL();


        drawFrame(gl);
        // Two batches run in a fixed order, sprites from the items sheet and then text from the
        // font sheet, so text is drawn over sprites; blending enabled in drawFrame is turned off
        // at the end.
        batcher.begin(Assets.itemsSheet);
        drawScreen(deltaTime);
        batcher.end();
        batcher.begin(Assets.fontSheet);
        drawOverlay(deltaTime);
        batcher.end();
        gl.glDisable(GL10.GL_BLEND);

    }

    /**
     * Music follows the screen lifecycle: it is played on resume and start and paused on pause.
     */
    @Override
    public void resume() {
        gameContext.audio.play(game.getMusic());
    }

    @Override
    public void pause() {
        gameContext.audio.pause(game.getMusic());
    }

    @Override
    public void onStart() {
        gameContext.audio.play(game.getMusic());
    }

    public boolean isTouchAboveBoard(){
        // touchInput is in world units, two per row: with lastRow 5 the limit is y above 12.
        return touchInput.y > (GameSettings.lastRow+1 )*2;
    }

    /**
     * Shows an interstitial when the screen was paused or the timer has run out.
     */
    public void showAdIfDue() {
        // An ad is shown either when the activity reports it was paused or when the interval has
        // run out; afterwards the assets are reloaded.
        if (activity.paused || interstitialTimer.hasElapsed()) {
            gameContext.audio.play(game.getMusic());
            ((GameActivity) game).showAd();
            // Restart the timer for the next ad
            interstitialTimer = new IntervalTimer(GameSettings.adIntervalSeconds);
            Assets.reload();

        }

    }

}
