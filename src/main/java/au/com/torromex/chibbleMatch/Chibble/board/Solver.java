/*
 * Decides whether the board matches the current level's target: every cell's matchType ordinal
 * must equal the expected value with rows flipped, and a named target cell must have flagP set.
 * Success latches until reset.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class Solver {

	private int unset = -1;
	private boolean solved = false;
	
	private int cellType(GameContext ctrl, int column, int row) {
		return ctrl.board.cells[column][row].matchType.ordinal();
	}
	
	private int expectedType(GameContext ctrl, int column, int row) {
		// 1001 and 1002 mean no level, so DO_NOT_DISPLAY's ordinal is expected instead.
		if (ctrl.levelController.getIndex() != 1001) {
			if (ctrl.levelController.getIndex() != 1002) {
				return ctrl.levelLoader.matchValues[ctrl.levelController.getIndex()][row][column];
			} else {
			return BallColor.DO_NOT_DISPLAY.ordinal();
			}
		} else {
			return BallColor.DO_NOT_DISPLAY.ordinal();
		}
	}

	private boolean isTargetSolved(GameContext ctrl) {
		int gx = ctrl.levelLoader.giantX[ctrl.levelController.getIndex()];
		int gy = ctrl.levelLoader.giantY[ctrl.levelController.getIndex()];
		// -1 in either coordinate means the level has no target cell, which counts as solved.
		if (gx != unset && gy != unset) {
			Log.d("GY", "(Solved.java:32) " + gx+gy +ctrl.board.cells[gx][gy].flagP );
			return ctrl.board.cells[gx][gy].flagP;
		} else {
			return true;
		}
	}
	
	// the board is compared upside down against the level's expected values
	public void check(GameContext ctrl) {
		boolean matched = true;
		int maxRow = GameSettings.lastRow;
		for (int i = 0; i <= GameSettings.lastColumn; i++) {
			// Expected row j is compared with board row maxRow - j; with lastRow 5, expected row 0
			// meets board row 5.
			for (int j = 0, k = maxRow; j <= maxRow; j++, k--) {
				if (cellType(ctrl, i, k) != expectedType(ctrl, i, j)) {
					matched = false;
					break;
				}
			}
		}
		if (matched) {
			matched = isTargetSolved(ctrl);
		}
		if (matched) {
			solved = true;
		}		
	}
	
	public boolean isSolved() {
		return solved;
	}

	public void reset() {
		solved = false;
	}
	

}
