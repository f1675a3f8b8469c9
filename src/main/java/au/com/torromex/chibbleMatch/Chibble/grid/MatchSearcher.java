/*
 * Flood-fills regions of equal matchType from each cell of the selected row or column, linking the
 * tiles it reaches with match direction flags. pathX/pathY/pathCount record the cells reached by
 * the current fill, and each start cell restarts them, so fills are independent. spread recurses
 * depth-first in the order +y, -y, +x, -x. It expands only from tiles that are not FALLING, MATCH
 * or REGENERATE, though such tiles can still be recorded as reached.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.Tile.TileState;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class MatchSearcher {

	public static boolean isSearching = false;
	/**
	 * A cell enters the path at most once per fill, since isUnvisited is checked before each
	 * markCell.
	 */
	protected int pathCount;
	private ChibbleGrid board;
	protected int[] pathX;
	protected int[] pathY;

	public MatchSearcher(ChibbleGrid board) {
		this.board = board;
		this.pathCount = 0;
		this.pathX = new int[GameSettings.boardCellCount];
		this.pathY = new int[GameSettings.boardCellCount];
	}

	/**
	 * With markAlongUpAndDownAxis set, the current tile gets matchUp and its left neighbour
	 * matchDown. The link is made only when the neighbour is first reached, so the flags form a
	 * tree over the region rather than marking every adjacent equal pair.
	 */
	private void spreadNegX(int x, int y, Tile[][] cells,
			Boolean markAlongUpAndDownAxis) {
		if (x != 0) {
			if (cells[x][y].matchType == cells[x - 1][y].matchType) {
				if (isUnvisited(x - 1, y)) {
					markCell(x - 1, y);
					if (markAlongUpAndDownAxis) {
						cells[x][y].matchUp = true;
					}
					if (markAlongUpAndDownAxis)
						cells[x - 1][y].matchDown = true;
					spread(x - 1, y, cells, markAlongUpAndDownAxis);
				}
			}
		}
	}

	// True if (x, y) is on the board and not yet recorded in the path.
	private boolean isUnvisited(int x, int y) {
		// Linear scan of the path: with path [(2,3)], (2,3) gives false, and an off-board (-1,3)
		// gives false too.
		boolean res = false;
		if (inBounds(x, y)) {
			int i = 0;
			while (true) {
				if (i >= pathCount) {
					res = true;
					break;
				} else if ((pathX[i] == x) && (pathY[i] == y)) {
					break;
				}
				i++;
			}
		}
		return res;
	}

	private void spreadPosX(int x, int y, Tile[][] cells,
			Boolean markAlongUpAndDownAxis) {
		if (x != GameSettings.lastColumn) {
			if (cells[x][y].matchType == cells[x + 1][y].matchType) {
				if (isUnvisited(x + 1, y)) {
					markCell(x + 1, y);
					if (markAlongUpAndDownAxis) {
						cells[x][y].matchDown = true;
					}
					if (markAlongUpAndDownAxis)
						cells[x + 1][y].matchUp = true;
					spread(x + 1, y, cells, markAlongUpAndDownAxis);
				}
			}
		}
	}

	private static boolean inBounds(int x, int y) {
		return (x >= 0) && (x <= GameSettings.lastColumn) && (y >= 0)
				&& (y <= GameSettings.lastRow);
	}

	/**
	 * Vertical steps use matchRight/matchLeft: stepping to y-1 gives the current tile matchRight
	 * and the lower tile matchLeft, and spreadPosY does the reverse.
	 */
	private void spreadNegY(int x, int y, Tile[][] cells,
			Boolean markAlongUpAndDownAxis) {
		if (y != 0) {
			if (cells[x][y].matchType == cells[x][y - 1].matchType) {
				if (isUnvisited(x, y - 1)) {
					markCell(x, y - 1);
					if (markAlongUpAndDownAxis) {
						cells[x][y].matchRight = true;
					}
					if (markAlongUpAndDownAxis) {
						cells[x][y - 1].matchLeft = true;
					}
					spread(x, y - 1, cells, markAlongUpAndDownAxis);
				}
			}
		}
	}

	private void spreadPosY(int x, int y, Tile[][] cells,
			Boolean markAlongUpAndDownAxis) {
		if (y != GameSettings.lastRow) {
			if (cells[x][y].matchType == cells[x][y + 1].matchType) {
				if (isUnvisited(x, y + 1)) {
					markCell(x, y + 1);
					if (markAlongUpAndDownAxis) {
						cells[x][y].matchLeft = true;
					}
					if (markAlongUpAndDownAxis) {
						cells[x][y + 1].matchRight = true;
					}
					spread(x, y + 1, cells, markAlongUpAndDownAxis);
				}
			}
		}
	}

	/**
	 * Each column starts its own fill with a reset path, so a cell reached from several starts can
	 * collect flags from each.
	 */
	public void searchRows() {
		for (int x = 0; x <= GameSettings.lastColumn; x++) {
			pathX[0] = x;
			pathY[0] = board.selectedRow;
			this.pathCount = 1;
			spread(x, board.selectedRow, board.cells, true);
		}
	}

	protected void markCell(int x, int y) {
		pathX[pathCount] = x;
		pathY[pathCount] = y;
		pathCount++;
	}

	protected void spread(int x, int y, Tile[][] cells,
			Boolean markAlongUpAndDownAxis) {
		if ((cells[x][y].state != TileState.FALLING)
				&& (cells[x][y].state != TileState.MATCH)
				&& (cells[x][y].state != TileState.REGENERATE)) {
			spreadPosY(x, y, cells, markAlongUpAndDownAxis);
			spreadNegY(x, y, cells, markAlongUpAndDownAxis);
			spreadPosX(x, y, cells, markAlongUpAndDownAxis);
			spreadNegX(x, y, cells, markAlongUpAndDownAxis);
		}
		return;
	}

	public void searchColumns() {
		for (int y2 = 0; y2 <= GameSettings.lastRow; y2++) {
			pathX[0] = board.selectedCol;
			pathY[0] = y2;
			pathCount = 1;
			spread(board.selectedCol, y2, board.cells, true);
		}
	}

	/**
	 * ChuzzleMover calls this after every successful rotation, before any new search, so flags
	 * from the previous layout are cleared first.
	 */
	public void clearSearchState() {
		for (int x = 0; x <= GameSettings.lastColumn; x++) {
			for (int y = 0; y <= GameSettings.lastRow; y++) {
				board.cells[x][y].matchPending = false;
				board.cells[x][y].clearMatchFlags();
				board.cells[x][y].regenCounter = 0;
				SnapController.dropped = false;
			}
		}
	}
}
