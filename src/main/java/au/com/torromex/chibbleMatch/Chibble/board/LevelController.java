package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardCache;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardState;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;
import au.com.torromex.chibbleMatch.framework.ClickListener;

/**
 * Tracks the current level index and per-level flags stored in CellGrid under packageIndex.
 */
public class LevelController {
	
	public CellGrid cells;
	
	private int currentIndex;
	private int packageIndex;
		
	private int level;
	public boolean paused;
	private GameContext context;
	private ClickListener engine;
	
	public HintQueue hintQueue;

	private boolean solvedFlag = false;
	
	private boolean firstMove;
		
	public LevelController(GameContext context, ClickListener engine) {
		this.context = context;
		this.engine = engine;
		hintQueue = new HintQueue(this.context);
		firstMove = true;
		paused = false;
		cells = new CellGrid();
		initCells();
		// currentIndex is still 0 here, so the queue is filled around the first level.
		hintQueue.refresh(currentIndex);
	}

	private void resetLevel() {
		BoardCache.counter = 1;
		Tile.tileCount = 0;
		SnapController.sliding = false;
		SnapController.offsetX = 0;
		SnapController.offsetY = 0;
		context.board.active = false;	
		solvedFlag = false;
		firstMove =true;
	}

	public int getIndex() {
		return currentIndex;
	}

	public void setIndex(int index) {
		this.currentIndex = index;
	}
	
	public void restart(GameScreen game) {
		// The level starts again from its start board, so its old moves are dropped first.
		context.moveHistory.resetSlot(context.moveHistory.slot());
		context.moveHistory.loadBoard(game);
		context.levelLoader.applyToBoard(context.board);
		hintQueue.refresh(currentIndex);
	}
	
	public void setPackageIndex(int packageIndex) {
		this.packageIndex = packageIndex;
		// CellGrid's first dimension has packageCount entries, so indices from packageCount on
		// fall back to 0.
		if (packageIndex < 0 || packageIndex >= GameSettings.packageCount) {
			this.packageIndex = 0;
		} 
		
	}
	
	public boolean isFinished() {
		return currentIndex == 1002;
	}
	
	// 1001 means no index was found, 1002 that none is left
	public void nextIndex() {
		// Searches forward first and only looks backward when nothing is found ahead.
		int nextIndex = findNextUnsolved(currentIndex + 1);
		if (nextIndex == 1001) {
			nextIndex = findPrevUnsolved(currentIndex - 1);
		}
		if (nextIndex != 1001) {
			currentIndex = nextIndex;
		} else {
			// Both searches failed, so the level set is marked finished.
			currentIndex = 1002; 
		}
	}
			
	public void noop(int previousIndex) {		
	}

	/**
	 * Returns the first index from startIndex below levelCount whose flag is false, or 1001.
	 */
	public int findNextUnsolved(int startIndex) {
		int tmp = startIndex;
		while (tmp < GameSettings.levelCount) {
			// isSolved returns the flag itself, so this stops on a clear flag.
			if (!isSolved(tmp)) {
				return tmp;
			}
			tmp++;
		}
		return 1001;
	}

	public void initCells() {
		// Only indices 0 to 4 in packageIndex are cleared.
		for (int i = 0; i < 5; i++) {
			cells.setFlag(false, packageIndex, i);
		}
		GameSettings.resetProgress = false;		
	}

	/**
	 * Backward counterpart of findNextUnsolved; a negative startIndex returns 1001 at once.
	 */
	public int findPrevUnsolved(int startIndex) {
		int tmp = startIndex;
		while (tmp >= 0) {
			if (!isSolved(tmp)) {
				return tmp;
			}
			tmp--;
		}
		return 1001;
	}

	public boolean isCurrentSolved() {
		return isSolved(currentIndex);
	}
	
	public boolean canMove() {
		if (currentIndex != 1001) {
			if (currentIndex != 1002) {
				return cells.getFlag(packageIndex, currentIndex);
			} else {
				return false;
			}
		} else { return false;	}
			
	}

	public boolean isSolved(int index) {
		// Once finished, every index reads as not solved.
		if (currentIndex == 1002) {
			return false;
		}
		return cells.getFlag(packageIndex, index);
	}
	
	public void clearBoard() {
		paused = false;
		for (int i = 0; i <= GameSettings.lastColumn; i++) {
			for (int j = 0; j <= GameSettings.lastRow; j++) {
				context.board.cells[i][j].regenerating = false;
				context.board.cells[i][j].pendingText = "";
				context.board.cells[i][j].flagR = false;
				context.board.cells[i][j].flagS = false;
				context.board.cells[i][j].flagP = false;
				context.board.cells[i][j].flagQ = false;
				context.board.cells[i][j].cascading = false;
			}
		}
		context.hintHand.stop();
		context.levelLoader.applyToBoard(context.board);
		// Lock states are refreshed after the level is reapplied to the board.
		context.lockChecker.updateLockStates(getIndex());
		
	}

	/**
	 * i is a hint slot position; its stored level index is read and checked against both
	 * sentinels.
	 */
	public boolean isSlotSolved(int i) {
		int index = hintQueue.getSlot(i);
		if (index != 1001) {
			if (index != 1002) {
				return cells.getFlag(packageIndex, hintQueue.getSlot(i));
			} else {
				return false;
			}
		} else { return false;	}
	}

	/**
	 * Sets the current level's flag, which the searches then skip as solved, and marks the level
	 * end that consumeLevelEnd reports.
	 */
	public void markSolved() {
		if (!isFinished()) {
			cells.setFlag(true, packageIndex, currentIndex);
			solvedFlag = true;
		}
	}
	
	/**
	 * True only once per level, until resetLevel sets firstMove again.
	 */
	public boolean consumeLevelEnd() {
		if (solvedFlag && firstMove) {
			firstMove = false;
			return true;
		}
		return false;
	}

	public void startLevel() {	
		// Nothing is reset unless adsDisabled is set.
		if (GameSettings.adsDisabled) {
			level = 1;
			resetLevel();	
			GameSettings.firstRun = false;
			BoardState.dirty = true;
			BoardState.inputLocked = true;
			context.boardState.ready = false;
		}
	}

	public int getPackageIndex() {
		return packageIndex;
	}
		
}
