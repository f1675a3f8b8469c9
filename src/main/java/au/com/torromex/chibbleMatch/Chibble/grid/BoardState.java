package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.Point;

/**
 * Responsible for storing and reporting on metrics for the current level.
 *
 */
public class BoardState {
	//Game size/limits
	private static int maxColumn = GameSettings.lastColumn;
	private static int maxRow = GameSettings.lastRow;
	public boolean ready=false;

	//Game objects
	private ChibbleMatcher listener;
	ChibbleGrid controller;
	private GameContext gameView;

	//Business state
	private int moveCount;
	private int[] moveIds;
	private int[] moveKinds;
	private Tile[][] tiles;

	//Flags
	public static boolean paused;
	public static boolean won;

	public static boolean inputLocked;
	public static boolean dirty;

	//Immediate requests
	private Point pointA;
	private Point pointB;
	
	boolean dirtyFlag;

	/**
	 * Sizes the move arrays by the board cell count and the tile grid by the last column and row
	 * plus one, because those limits are inclusive indexes.
	 */
	public BoardState(ChibbleGrid controller, ChibbleMatcher listener, GameContext gameView) {
		this.controller = controller;
		this.listener = listener;
		this.gameView = gameView;
		reset();
	}

	/**
	 * The per-level part of the constructor: clears the moves, tiles, points and flags of the
	 * last level while keeping the same controller, listener and view.
	 */
	public void reset() {
		moveCount = 0;
		moveIds = new int[GameSettings.boardCellCount];
		moveKinds = new int[GameSettings.boardCellCount];
		tiles = new Tile[maxColumn+1][maxRow+1];
		// These flags are static, so building a new instance resets them for every board.
		paused = false;
		won = false;
		dirty = false;
		pointA = new Point();
		pointB = new Point();
		dirtyFlag = false;
	}

}
