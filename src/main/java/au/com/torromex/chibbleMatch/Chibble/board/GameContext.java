/*
 * Creates every game component around one shared ChibbleGrid and wires them together, handing most
 * of them the board, the matcher or this context itself. Construction order matters: the board
 * exists before anything that takes it, the matcher before the faller and snap controller, and
 * levelController before resetBoard, which calls its startLevel. Once built, the context is the
 * hub through which other classes reach the board, loader, hint hand and level state.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.DebugLog;
import au.com.torromex.chibbleMatch.Chibble.core.Effects;
import au.com.torromex.chibbleMatch.Chibble.core.FileLoadSave;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardCache;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardState;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleFaller;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleMatcher;
import au.com.torromex.chibbleMatch.Chibble.grid.ChuzzleMover;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelLoader;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelStarter;
import au.com.torromex.chibbleMatch.Chibble.grid.LockChecker;
import au.com.torromex.chibbleMatch.Chibble.grid.MatchSearcher;
import au.com.torromex.chibbleMatch.Chibble.grid.MoveHistory;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;
import au.com.torromex.chibbleMatch.framework.Audio;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class GameContext {

    public enum GameMode {classic, speed, zen}

    public int levelIndex;
    public float elapsed;
    public GameMode mode;
    public LevelController levelController;
    public ChibbleGrid board;
    public LevelLoader levelLoader;
    public SnapController snapController;
    public ChibbleFaller faller;
    public MatchSearcher searcher;
    public ChuzzleMover mover;
    public BoardState boardState;
    public Solver solver;
    public MoveHistory moveHistory;
    public GameSettings settings;
    public DebugLog debugLog;
    public FileLoadSave fileLoadSave;
    public final LevelStarter levelStarter;
    public HintHand hintHand;
    public ChibbleMatcher matcher;
    public TileMover tileMover;
    public Effects effects;
    public TileWobbler tileWobbler;
    public PowerUp powerUp;
    public LockChecker lockChecker;
    public ClickListener engine;
    public Audio audio;
    public BoardCache boardCache;

    public int score;

    public GameContext(ClickListener engine) {
        this.engine = engine;
        this.audio = engine.getAudio();

        this.board = new ChibbleGrid();
        this.effects = new Effects();
        this.matcher = new ChibbleMatcher(board);
        this.faller = new ChibbleFaller(board, matcher);
        this.powerUp = new PowerUp(board);
        this.boardCache = new BoardCache(board);
        this.snapController = new SnapController(board, matcher, effects);
        this.searcher = new MatchSearcher(board);
        // Receives this while later fields such as levelLoader, settings and hintHand are still
        // null.
        this.mover = new ChuzzleMover(this);
        // LevelController's constructor runs hintQueue.refresh, which checks
        // context.levelController; that field is assigned only after this constructor returns, so
        // the refresh does nothing here.
        this.levelController = new LevelController(this, engine);

        this.boardState = new BoardState(board, matcher, this);
        this.solver = new Solver();
        // Starts in whatever mode the static GameSettings.boardStyle holds.
        this.mode = GameSettings.boardStyle;
        this.levelLoader = new LevelLoader(this, engine.getFileIO(), 0);
        this.moveHistory = new MoveHistory(this);
        this.settings = new GameSettings(this);

        this.debugLog = new DebugLog(board, this);
        this.fileLoadSave = new FileLoadSave(this);
        this.levelStarter = new LevelStarter();
        this.hintHand = new HintHand(this.board);
        this.tileMover = new TileMover(this);
        this.tileWobbler = new TileWobbler(this);
        this.lockChecker = new LockChecker(this);

        // Runs after every component exists, since it reaches levelController and, through
        // startLevel, boardState.
        this.resetBoard();
        this.elapsed = 0;
        this.levelIndex = 0;
        this.score = 0;

    }


    public void resetBoard() {

        ChibbleMatcher.matchCount = 0;
        // Fills every cell with a new Tile built as (column, row), from the last row down to row 0
        // and left to right within each row.
        for (int i = GameSettings.lastRow; i >= 0; i--) {
            for (int j = 0; j <= GameSettings.lastColumn; j++) {
                Tile tile = new Tile(j, i);
                this.board.setCell(j, i, tile);
            }
        }
        // Clears the same static counters and snap offsets that LevelController.resetLevel clears.
        BoardCache.counter = 1;
        Tile.tileCount = 0;
        SnapController.sliding = false;
        SnapController.offsetX = 0;
        SnapController.offsetY = 0;
        this.board.active = false;

        // startLevel acts only when GameSettings.adsDisabled is true; then it locks input and
        // marks the board state dirty and not ready.
        this.levelController.startLevel();

    }


}
