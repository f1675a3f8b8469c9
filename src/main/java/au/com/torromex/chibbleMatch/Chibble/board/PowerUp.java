/*
 * Turns each pulsing tile in the REGENERATE state into an explosion pattern. regenerateAll scans
 * the board column by column and calls explodeLevel1 for each such tile, which clears its pulsing
 * flag, sets fallMode to level2 on the surrounding ring and level3 on the four cells two steps
 * away along its row and column.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;

public class PowerUp {
	ChibbleGrid board;
	Boolean debug = false;
	public static boolean enabled = false;
	public static boolean logging = false;
	
	public PowerUp(ChibbleGrid board) {
		this.board = board;
	}
	
	public enum PowerLevel {
		inert, level1, level2, level3;
	}
	
	
	private void explodeLevel1(int x, int y) {
		Boolean debugLogging = false;
		if (debugLogging) Log.d("Info", "PowerUp explodeLevel1  x: " + x + " y: " + y);
		board.cells[x][y].pulsing = false;
		PowerLevel neighborLevel = PowerLevel.level2;
		
		if (	x <= GameSettings.lastColumn 
				&& x >= 0
				&& y <= GameSettings.lastRow
				&& y >= 0) {
			// At an edge the neighbour index is clamped to the tile's own column or row, so at
			// corner (0, 0) the tile itself is among the level2 cells.
			int xP = x - 1;
			if (x == 0) {
				xP = 0;
			}
			int xQ = x + 1;
			if (x == GameSettings.lastColumn) {
				xQ = GameSettings.lastColumn;
			}
			int yR = y - 1; 
			if (y == 0) {
				yR = 0;
			}
			
			int yS = y + 1; 
			if (y == GameSettings.lastRow) {
				yS = GameSettings.lastRow;
			}
			
			updateLevel2(xP, yR);
			updateLevel2(xP, y );
			updateLevel2(xP, yS);
			updateLevel2(x, yS);
			updateLevel2(x, yR);
			updateLevel2(xQ, yR);
			updateLevel2(xQ, y );
			updateLevel2(xQ, yS);
			
			
			// one step beyond the ring of neighbours, along the row and column
			updateLevel3( xP - 1, y);
								
			updateLevel3( xQ + 1, y); 
			 
			updateLevel3( x, yS + 1);
			
			updateLevel3( x, yR - 1);
								
		}
	}

	/**
	 * Coordinates off the board are ignored, which is how the level3 cells past an edge are
	 * dropped.
	 */
	private void updateLevel2(int x, int y) {
		if (	x <= GameSettings.lastColumn 
				&& x >= 0
				&& y <= GameSettings.lastRow
				&& y >= 0) {
			board.cells[x][y].fallMode = PowerLevel.level2;
			if (debug) Log.d("Info", "PowerUp updateLevel2  x: " + x + " y: " + y); 
		}
	}
	
	private void updateLevel3(int x, int y) {
		if (	x <= GameSettings.lastColumn 
				&& x >= 0
				&& y <= GameSettings.lastRow
				&& y >= 0) {
		board.cells[x][y].fallMode = PowerLevel.level3;
		if (debug) Log.d("Info", "PowerUp updateLevel3  x: " + x + " y: " + y);
		}
	}
	
public void regenerateAll(GameContext ctrl) {
	for (int x = 0; x <= GameSettings.lastColumn; x++) {
		for (int y = 0; y <= GameSettings.lastRow; y++) {
			// A later explosion overwrites an earlier one's marks, so overlapping patterns end
			// with whatever the last tile in scan order wrote.
			if (ctrl.board.cells[x][y].pulsing 
					&& (ctrl.board.cells[x][y].state == Tile.TileState.REGENERATE )) {
				ctrl.powerUp.explodeLevel1(x, y);
			}
		}
	}
}

		
}
