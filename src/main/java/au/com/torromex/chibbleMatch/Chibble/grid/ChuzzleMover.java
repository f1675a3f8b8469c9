/*
 * Turns a touch drag on the selected cell into whole-row or whole-column rotations of the grid.
 * update runs each frame and does nothing while no cell is selected. Otherwise it settles the drag
 * direction, then either rotates the line one cell once the drag passes a half-cell threshold, or
 * moves the line's tiles to follow the drag. The four next* thresholds are set by
 * computeNeighbours and move by one after each rotation. A rotation can carry a neighbouring line
 * with it, and it is followed by a fresh match search when trails are shown and the finger is
 * steady.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.Tile.TileState;
import au.com.torromex.chibbleMatch.Chibble.core.Effects;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class ChuzzleMover {

	/**
	 * Drag coordinates at which the selected line next rotates; a right move fires once dragX
	 * passes nextRightX - 0.5, e.g. selectedCol 3 gives nextRightX 4, so dragX 3.6 rotates the row
	 * (4 < 4.1) and the threshold becomes 5.
	 */
	private int nextRightX;
	private int nextLeftX;
	private int nextUpY;
	private int nextDownY;
	/**
	 * lastX and lastY hold the drag from the end of the previous update; lastX still at 0.0 is
	 * treated by detectDirection as having no earlier sample.
	 */
	private float lastX;
	private float lastY;
	private static final TileState movingState = TileState.MOVING;
	private static final TileState waitDirtyState = TileState.WAIT_DIRTY;
	private static final TileState matchAndMoveState = TileState.MATCH_AND_MOVE;
	/**
	 * matchAbove/matchBelow make row+1/row-1 rotate along with a dragged row, and
	 * matchRight/matchLeft make col+1/col-1 follow a dragged column; all four are recomputed from
	 * cascading tiles' flags while the line is repositioned.
	 */
	private boolean matchAbove;
	private boolean matchBelow;
	private boolean matchRight;
	private boolean matchLeft;
	/**
	 * Set when a rotation meets a blocked line; after that, every move* call only snaps its line
	 * back onto grid positions until reset clears it.
	 */
	private boolean snapped = false;
	private GameContext state;
	private ChibbleGrid grid;
	private ChibbleMatcher matcher;
	private MatchSearcher searcher;
	private Effects feedback;

	// -1: no selection, 0: undecided, 2/4: vertical drag, 8/16: horizontal drag
	public int direction;

	private boolean debugLog;

	public ChuzzleMover(final GameContext state) {
		this.state = state;
		this.grid = state.board;
		this.matcher = state.matcher;
		this.searcher = state.searcher;
		this.feedback = state.effects;
		this.debugLog = false;

		this.direction = -1;
	}

	/**
	 * Moving more than snapSize left of the previous frame picks 8, and more than snapSize right
	 * picks 16, each raising the matching SnapController flag; inside the margin nothing changes,
	 * and with snapSize 0 any change in X sets the direction.
	 */
	private void checkHorizontalDrift(float snapSize) {
		float currentTouchDragX = this.grid.dragX;
		if (currentTouchDragX < this.lastX - snapSize) {
			this.direction = 8;
			SnapController.snapLeft = true;
		} else if (currentTouchDragX > this.lastX + snapSize) {
			this.direction = 16;
			SnapController.snapRight = true;
		}
	}

	private void setChuzzleX(Tile candy, int x) {
		candy.position.x = x + this.grid.offsetX;
		markMoving(candy);
	}

	/**
	 * Rotates column x down one index: cells[x][0] wraps to lastRow, parked at lastRow + 0.5, and
	 * the rest move down with moveDelta -10. Returns true only when the rotation happened; an
	 * out-of-range x, a blocked column, an earlier snap or a cascading wrap tile all give false.
	 */
	private boolean moveColumnDown(int x) {
		boolean moved = false;
		if ((x >= 0) && (x <= GameSettings.lastColumn)) {
			markColumnMoving(x);
			Tile candy = this.grid.cells[x][0];
			// Snaps every tile back onto its row index and sets snapped, so later calls during the
			// same drag also end here.
			if ((this.state.lockChecker.isColumnBlocked(x, this.grid.cells))
					|| this.snapped) {
				for (int i = GameSettings.lastRow; i >= 0; i--) {
					this.grid.cells[x][i].position.y = i;
					this.snapped = true;
				}
				this.feedback.playOnce();
			} else if (!candy.cascading) {
				moved = true;
				this.matcher.resolveColumn(x);
				state.effects.playDrop();
				for (int i = 0; i < GameSettings.lastRow; i++) {
					if (this.debugLog) {
						Log.d("Info", "GridMovement moveChuzzleDownColHandler x: " + x + "; i: "
								+ i);
					}
					// Walks upward so each slot copies from the one above before that one is
					// overwritten; the original bottom tile was saved in candy.
					this.grid.cells[x][i] = this.grid.cells[x][i + 1];
					this.grid.cells[x][i].moveDelta = -10;
				}
				this.grid.cells[x][GameSettings.lastRow] = candy;
				this.grid.cells[x][GameSettings.lastRow].position.y = GameSettings.lastRow + 0.5f;
			}
		}
		return moved;
	}

	private void checkVerticalDrift(float snapSize) {
		float currentTouchDragY = this.grid.dragY;
		if (currentTouchDragY > this.lastY + snapSize) {
			this.direction = 2;
			SnapController.snapUp = true;
		} else if (currentTouchDragY < this.lastY - snapSize) {
			this.direction = 4;
			SnapController.snapDown = true;
		}

	}

	/**
	 * Mirror of moveColumnDown: the top tile wraps to index 0, parked at -0.5, and the rest move
	 * up with moveDelta 10. result is cleared on a block or a cascading wrap tile, so the return
	 * value has the same meaning.
	 */
	private boolean moveColumnUp(int x) {
		boolean result = false;
		if ((x >= 0) && (x <= GameSettings.lastColumn)) {
			result = true;
			markColumnMoving(x);
			Tile candy = this.grid.cells[x][GameSettings.lastRow];
			if (this.state.lockChecker.isColumnBlocked(x, this.grid.cells) || this.snapped) {
				for (int i = GameSettings.lastRow; i >= 0; i--) {
					this.grid.cells[x][i].position.y = i;
					this.snapped = true;
				}
				this.feedback.playOnce();
				result = false;
			} else if (!candy.cascading) {
				this.matcher.resolveColumn(x);
				state.effects.playDrop();
				for (int i = GameSettings.lastRow; i > 0; i--) {
					if (this.debugLog) {
						Log.d("Info", "GridMovement moveChuzzleUpColHandler x: " + x + "; i: "
								+ i);
					}
					this.grid.cells[x][i] = this.grid.cells[x][i - 1];
					this.grid.cells[x][i].moveDelta = 10;
				}
				this.grid.cells[x][0] = candy;
				this.grid.cells[x][0].position.y = -0.5f;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Row drags use hasMatchAlongX and hasMatchAlongY, and column drags use hasMatchOnNegY and
	 * hasMatchOnPosY; each of the four tests a different pair of flagP/flagQ/flagR/flagS.
	 */
	private boolean hasMatchAlongY(Tile candy) {
		return (candy.flagR) || (candy.flagS);
	}

	private void setChuzzleY(Tile candy, int y) {
		candy.position.y = y + this.grid.offsetY;
		markMoving(candy);
	}

	private boolean hasMatchAlongX(Tile candy) {
		return (candy.flagP) || (candy.flagQ);
	}

	/**
	 * A MATCH tile becomes MATCH_AND_MOVE, a REGENERATE tile is left unchanged, and any other
	 * state becomes MOVING.
	 */
	private void markMoving(Tile candy) {
		if (candy.state == TileState.MATCH) {
			candy.state = matchAndMoveState;
		} else if (candy.state != TileState.REGENERATE) {
			candy.state = movingState;
		}
	}

	/**
	 * Rotates row y right: the last column's tile wraps to column 0, parked at x -0.5, and the
	 * rest shift right with moveDelta -1; return value and blocking follow moveColumnDown.
	 */
	private boolean moveRowRight(int y) {
		boolean moved = false;
		if ((y >= 0) && (y <= GameSettings.lastRow)) {
			markRowMoving(y);
			Tile candy = this.grid.cells[GameSettings.lastColumn][y];
			if ((this.state.lockChecker.isRowBlocked(y, this.grid.cells))
					|| this.snapped) {
				for (int i = GameSettings.lastColumn; i >= 0; i--) {
					this.grid.cells[i][y].position.x = i;
					this.snapped = true;
				}
				this.feedback.playOnce();
			} else if (!candy.cascading) {
				if (this.debugLog) {
					Log.d("Info", "GridMovement moveChuzzleRightAlongRowHandler NOT");
				}
				moved = true;
				this.matcher.resolveRow(y);
				state.effects.playDrop();
				for (int i = GameSettings.lastColumn; i > 0; i--) {
					if (this.debugLog) {
						Log.d("Info", "GridMovement moveChuzzleRightAlongRowHandler i: " + i + "; y: "
								+ y);
					}
					this.grid.cells[i][y] = this.grid.cells[i - 1][y];
					this.grid.cells[i][y].moveDelta = -1;
				}
				this.grid.cells[0][y] = candy;
				this.grid.cells[0][y].position.x = -0.5f;
			}
		}
		return moved;
	}

	/**
	 * Every tile of the selected column gets y = row index + grid.offsetY; the two loops only
	 * visit rows from the selection up, then below it. The last cascading tile visited decides
	 * matchRight/matchLeft, and a flagged neighbour column gets the same offset.
	 */
	private void updateColumnPositions() {
		int col = this.grid.selectedCol;
		this.matchRight = false;
		this.matchLeft = false;
		for (int x = this.grid.selectedRow, movementDelta = 0; x <= GameSettings.lastRow; movementDelta++, x++) {
			Tile candy = this.grid.cells[col][x];
			setChuzzleY(candy, this.grid.selectedRow + movementDelta);
			checkCascadeForNeighbours(candy);
		}
		for (int z = 0; z < this.grid.selectedRow; z++) {
			Tile candy2 = this.grid.cells[col][z];
			setChuzzleY(candy2, z);
			checkCascadeForNeighbours(candy2);
		}
		int i;
		if (this.matchLeft && col - 1 >= 0) {
			i = 0;
			while (i <= GameSettings.lastRow) {
				setChuzzleY(this.grid.cells[col - 1][i], i);
				i++;
			}
		}
		if ((this.matchRight) && (col + 1 <= GameSettings.lastColumn)) {
			for (i = 0; i <= GameSettings.lastRow; i++) {
				setChuzzleY(this.grid.cells[col + 1][i], i);
			}
		}
	}

	/**
	 * Rotates row y left: column 0's tile wraps to lastColumn, parked at lastColumn + 0.5, and the
	 * rest shift left with moveDelta 1.
	 */
	private boolean moveRowLeft(int y) {
		boolean moved = false;
		if ((y >= 0) && (y <= GameSettings.lastRow)) {
			markRowMoving(y);
			Tile candy = this.grid.cells[0][y];
			if ((this.state.lockChecker.isRowBlocked(y, this.grid.cells))
					|| this.snapped) {
				for (int i = GameSettings.lastColumn; i >= 0; i--) {
					this.grid.cells[i][y].position.x = i;
					this.snapped = true;
				}
				this.feedback.playOnce();
			} else if (!candy.cascading) {
				moved = true;
				this.matcher.resolveRow(y);
				state.effects.playDrop();
				for (int i = 0; i < GameSettings.lastColumn; i++) {
					if (this.debugLog) {
						Log.d("Info", "GridMovement moveChuzzleLeftAlongRowHandler i: " + i + "; y: "
								+ y);
					}
					this.grid.cells[i][y] = this.grid.cells[i + 1][y];
					this.grid.cells[i][y].moveDelta = 1;
				}
				this.grid.cells[GameSettings.lastColumn][y] = candy;
				this.grid.cells[GameSettings.lastColumn][y].position.x = GameSettings.lastColumn + 0.5f;
			}
		}
		return moved;
	}

	private boolean hasMatchOnNegY(Tile candy) {
		return (candy.flagR) || (candy.flagP);
	}

	/**
	 * Lays out both the selected row and column at the drag offset, zeroes the SnapController
	 * offsets, then commits to the first threshold passed, testing right, left, up, down in that
	 * order. A horizontal choice puts the column and its neighbours back on row indices, a
	 * vertical one the row and its neighbours on column indices; if no threshold is passed the
	 * direction stays 0.
	 */
	private void chooseDirection() {
		float currentTouchDragY = this.grid.dragY;
		this.updateRowPositions();
		this.updateColumnPositions();
		SnapController.offsetX = 0;
		SnapController.offsetY = 0;
		if (this.nextRightX < this.grid.dragX + 0.5f) {
			this.direction = 16;
			this.markColumnWaiting();
		} else if (this.nextLeftX > this.grid.dragX - 0.5f) {
			this.direction = 8;
			this.markColumnWaiting();
		} else if (this.nextUpY < currentTouchDragY + 0.5f) {
			this.direction = 2;
			this.markRowWaiting();
		} else if (this.nextDownY > currentTouchDragY - 0.5f) {
			this.direction = 4;
			this.markRowWaiting();
		} else {
			this.direction = 0;
		}
	}

	/**
	 * Unlike markMoving, overwrites every state, including MATCH and REGENERATE.
	 */
	private void markRowMoving(int y) {
		for (int x = 0; x <= GameSettings.lastColumn; x++) {
			this.grid.cells[x][y].state = movingState;
		}
	}

	private boolean hasMatchOnPosY(Tile candy) {
		return (candy.flagS) || (candy.flagQ);
	}

	/**
	 * Snaps the selected row and the rows beside it to x = column index, turning MOVING or
	 * MATCH_AND_MOVE into WAIT_DIRTY. At an edge the missing neighbour is the selected row itself,
	 * e.g. selectedRow 0 processes row 0 twice and row 1 once.
	 */
	private void markRowWaiting() {
		int y = this.grid.selectedRow;
		int plusOneRow = y < GameSettings.lastRow ? y + 1 : y;
		int minusOneRow = y > 0 ? y - 1 : y;
		for (int x = 0; x <= GameSettings.lastColumn; x++) {
			Tile candy = this.grid.cells[x][y];
			candy.position.x = x;
			markDirtyIfMoving(candy);
			Tile candy1 = this.grid.cells[x][minusOneRow];
			candy1.position.x = x;
			markDirtyIfMoving(candy1);
			Tile candy2 = this.grid.cells[x][plusOneRow];
			candy2.position.x = x;
			markDirtyIfMoving(candy2);
		}
	}

	private void markDirtyIfMoving(Tile candy) {
		if ((candy.state == movingState)
				|| (candy.state == matchAndMoveState)) {
			candy.state = waitDirtyState;
		}
	}

	private void markColumnWaiting() {
		int x = this.grid.selectedCol;
		int plusOneCol = x < GameSettings.lastColumn ? x + 1 : x;
		int minusOneCol = x > 0 ? x - 1 : x;
		for (int i = 0; i <= GameSettings.lastRow; i++) {
			Tile candy = this.grid.cells[x][i];
			candy.position.y = i;
			markDirtyIfMoving(candy);
			candy = this.grid.cells[plusOneCol][i];
			candy.position.y = i;
			markDirtyIfMoving(candy);
			candy = this.grid.cells[minusOneCol][i];
			candy.position.y = i;
			markDirtyIfMoving(candy);
		}
	}

	/**
	 * From -1 it may raise snap flags with a half-cell margin (skipped while lastX is 0.0), then
	 * always sets 0 so chooseDirection picks the axis. Once an axis is chosen, zero-margin checks
	 * only switch between its two directions, e.g. X falling from 4.2 to 4.1 gives 8.
	 */
	private void detectDirection() {
		Effects.bonusPlayed = false;
		if (this.direction == -1) {
			if (this.lastX != 0.0f) {
				this.checkHorizontalDrift(0.5f);
				this.checkVerticalDrift(0.5f);
			}

			this.direction = 0;
		} else if ((this.direction == 8) || (this.direction == 16)) {
			this.checkHorizontalDrift(0.0f);
		} else if ((this.direction == 2) || (this.direction == 4)) {
			this.checkVerticalDrift(0.0f);
		}

	}

	/**
	 * Only the selected column's result counts; flagged neighbours rotate without affecting it. On
	 * success both vertical thresholds drop by one, so the next rotation needs another full cell
	 * of drag. SnapController.offsetX is decremented, search state is cleared and the columns are
	 * searched again if trails are shown and the drag is steady; on failure playBonusOnce runs.
	 */
	private void finishMoveDown() {
		boolean moved = moveColumnDown(this.grid.selectedCol);
		if ((this.matchLeft) && (this.grid.selectedCol - 1 >= 0)) {
			moveColumnDown(this.grid.selectedCol - 1);
		}
		if ((this.matchRight) && (this.grid.selectedCol + 1 <= GameSettings.lastColumn)) {
			moveColumnDown(this.grid.selectedCol + 1);
		}
		if (moved) {
			this.nextUpY -= 1;
			this.nextDownY -= 1;
			SnapController.offsetX -= 1;
			this.direction = 4;
			this.searcher.clearSearchState();
			if ((GameSettings.showTrail) && (this.isDragSteady())) {
				this.searcher.searchColumns();
			}
		} else {
			this.state.effects.playBonusOnce();
		}
	}

	private void finishMoveUp() {
		boolean moved = moveColumnUp(this.grid.selectedCol);
		if ((this.matchLeft) && (this.grid.selectedCol - 1 >= 0)) {
			moveColumnUp(this.grid.selectedCol - 1);
		}
		if ((this.matchRight) && (this.grid.selectedCol + 1 <= GameSettings.lastColumn)) {
			moveColumnUp(this.grid.selectedCol + 1);
		}
		if (moved) {
			this.nextUpY += 1;
			this.nextDownY += 1;
			SnapController.offsetX += 1;
			this.direction = 2;
			this.searcher.clearSearchState();
			if ((GameSettings.showTrail) && (this.isDragSteady())) {
				this.searcher.searchColumns();
			}
		} else {
			this.state.effects.playBonusOnce();
		}
	}

	/**
	 * Row version of finishMoveDown: it raises both horizontal thresholds and
	 * SnapController.offsetY by one, then searches the rows under the same conditions.
	 */
	private void finishMoveRight() {
		boolean moved = moveRowRight(this.grid.selectedRow);
		if ((this.matchBelow) && (this.grid.selectedRow - 1 >= 0)) {
			moveRowRight(this.grid.selectedRow - 1);
		}
		if ((this.matchAbove) && (this.grid.selectedRow + 1 <= GameSettings.lastRow)) {
			moveRowRight(this.grid.selectedRow + 1);
		}
		if (moved) {
			this.direction = 16;
			this.nextRightX += 1;
			this.nextLeftX += 1;
			SnapController.offsetY += 1;
			this.searcher.clearSearchState();
			if ((GameSettings.showTrail) && (this.isDragSteady())) {
				this.searcher.searchRows();
			}
		} else {
			this.state.effects.playBonusOnce();
		}
	}

	/**
	 * It alone of the four finishMove methods also calls grid.clearAllMatchFlags before the
	 * optional search.
	 */
	private void finishMoveLeft() {
		boolean moved = moveRowLeft(this.grid.selectedRow);
		if ((this.matchBelow) && (this.grid.selectedRow - 1 >= 0)) {
			moveRowLeft(this.grid.selectedRow - 1);
		}
		if ((this.matchAbove) && (this.grid.selectedRow + 1 <= GameSettings.lastRow)) {
			moveRowLeft(this.grid.selectedRow + 1);
		}
		if (moved) {
			this.nextRightX -= 1;
			this.nextLeftX -= 1;
			SnapController.offsetY -= 1;
			this.direction = 8;
			this.searcher.clearSearchState();
			this.grid.clearAllMatchFlags();
			if ((GameSettings.showTrail) && (this.isDragSteady())) {
				this.searcher.searchRows();
			}
		} else {
			this.state.effects.playBonusOnce();
		}
	}

	private void checkCascadeForNeighbours(Tile candy) {
		if (candy.cascading) {
			this.matchRight = hasMatchOnNegY(candy);
			this.matchLeft = hasMatchOnPosY(candy);
		}
	}

	// Marks the tiles of column x as moving.
	private void markColumnMoving(int x) {
		for (int i = 0; i <= GameSettings.lastRow; i++) {
			this.grid.cells[x][i].state = movingState;
		}
	}

	/**
	 * Compares with the previous update's drag, because lastX/lastY are refreshed only at the end
	 * of update; e.g. lastX 3.50 with dragX 3.55 is steady, and with 3.60 it is not (0.10 > 0.08).
	 */
	private boolean isDragSteady() {
		if (Math.abs(this.lastX - this.grid.dragX) > 0.08f) {
			return false;
		}

		if (Math.abs(this.lastY - this.grid.dragY) > 0.08f) {
			return false;
		}

		return true;
	}

	/**
	 * update does nothing until a cell is selected again; the thresholds keep their old values
	 * until computeNeighbours runs.
	 */
	public void reset() {
		this.grid.selectedCol = -1;
		this.grid.selectedRow = -1;
		this.grid.offsetX = -1.0f;
		this.grid.offsetY = -1.0f;
		this.direction = -1;
		this.snapped = false;
	}

	/**
	 * A rotation is tried first, when the drag passes the current direction's threshold; otherwise
	 * the line just follows the drag, and an undecided direction goes to chooseDirection.
	 * lastX/lastY are stored last so the next frame compares against this one.
	 */
	public void update(GameContext context) {
		float currentTouchDragX = this.grid.dragX;
		float currentTouchDragY = this.grid.dragY;
		if ((this.grid.selectedCol == -1) || (this.grid.selectedRow == -1)) {
			return;
		}

		this.detectDirection();
		if ((this.direction == 16)
				&& (this.nextRightX < currentTouchDragX + 0.5f)) {
			this.finishMoveRight();
		} else if ((this.direction == 8)
				&& (this.nextLeftX > currentTouchDragX - 0.5f)) {
			this.finishMoveLeft();
		} else if ((this.direction == 2)
				&& (this.nextUpY < currentTouchDragY + 0.5f)) {
			this.finishMoveUp();
		} else if ((this.direction == 4)
				&& (this.nextDownY > currentTouchDragY - 0.5f)) {
			this.finishMoveDown();
		} else if ((this.direction == 8) || (this.direction == 16)) {
			this.updateRowPositions();
		} else if ((this.direction == 2) || (this.direction == 4)) {
			this.updateColumnPositions();
		} else if (this.direction == 0) {
			this.chooseDirection();
		}

		this.lastX = currentTouchDragX;
		this.lastY = currentTouchDragY;
	}

	/**
	 * Places the thresholds one cell either side of the selection, e.g. selectedRow 2 gives
	 * nextUpY 3 and nextDownY 1.
	 */
	public void computeNeighbours() {
		this.nextRightX = this.grid.selectedCol + 1;
		this.nextLeftX = this.grid.selectedCol - 1;
		this.nextUpY = this.grid.selectedRow + 1;
		this.nextDownY = this.grid.selectedRow - 1;
		if (this.debugLog)
		{
			Log.d("Info", "TchibbleNextToFlipUpY: " + this.nextUpY);
		}
		if (this.debugLog)
		{
			Log.d("Info", "chibbleNextToFlipDownY: " + this.nextDownY);
		}
	}

	/**
	 * Row counterpart of updateColumnPositions: x = column index + grid.offsetX, with
	 * matchAbove/matchBelow taken from the last cascading tile visited.
	 */
	private void updateRowPositions() {
		int row = this.grid.selectedRow;
		this.matchAbove = false;
		this.matchBelow = false;

		int i2 = 0;
		for (int x = this.grid.selectedCol; x <= GameSettings.lastColumn; x++) {
			Tile candy = this.grid.cells[x][row];
			setChuzzleX(candy, this.grid.selectedCol + i2);
			i2++;

			if (candy.cascading) {
				this.matchAbove = hasMatchAlongX(candy);
				this.matchBelow = hasMatchAlongY(candy);
			}
		}

		for (int x = 0; x < this.grid.selectedCol; x++) {
			Tile candy = this.grid.cells[x][row];
			setChuzzleX(candy, x);

			if (candy.cascading) {
				this.matchAbove = hasMatchAlongX(candy);
				this.matchBelow = hasMatchAlongY(candy);
			}
		}

		int i;
		if ((this.matchBelow) && (row - 1 >= 0)) {
			i = 0;
			while (i <= GameSettings.lastColumn) {
				Tile candy = this.grid.cells[i][row - 1];
				setChuzzleX(candy, i);
				i++;

			}
		}

		if ((this.matchAbove) && (row + 1 <= GameSettings.lastRow)) {
			for (i = 0; i <= GameSettings.lastColumn; i++) {
				Tile candy = this.grid.cells[i][row + 1];
				setChuzzleX(candy, i);
			}
		}
	}
}
