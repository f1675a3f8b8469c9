/*
 * Stores one boolean per package and level index, all false after construction; setFlag and
 * getFlag index the array directly, so indices outside its bounds throw
 * ArrayIndexOutOfBoundsException.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

/**
 * A packageCount by 150 flag table indexed by package, then level index.
 */
public class CellGrid {

	public boolean[][] flags;
	
	public CellGrid() {
		this.initFlags();
	}

	private void initFlags() {
		int sizeI = GameSettings.packageCount;
		int sizeJ = 150;
		this.flags = new boolean[sizeI][sizeJ];
		for (int i = 0; i < sizeI; i++) {
			for (int j = 0; j < sizeJ; j++) {
				flags[i][j] = false;
			}
		}
	}

	public void setFlag(boolean flag, int x, int y) {
		this.flags[x][y] = flag;
	}
	
	public boolean getFlag(int x, int y) {
		return this.flags[x][y];
	}

	
	
	
}
