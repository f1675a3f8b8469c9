/*
 * Reads up to 150 level files of one package from assets into per-level tables, then copies a
 * chosen level onto the board's tiles. The constructor sizes every table, resets lock, visit and
 * hint entries and fills defaults before parsing, so parsed values overwrite the defaults, while
 * levels that are not loaded keep default start values and have their match values hidden. Giant
 * placement is packed into one six-digit decimal key per row, which applyStateToTile later reads
 * back digit by digit to set each tile's quarter flags.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.AssetTextLoader;
import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.Rect;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and holds the level data of one level package.
 */
public class LevelLoader {

	private static int lastLevel=-1;
	private GameContext game;
	private AssetTextLoader assets;

	/**
	 * Indexed [level][row][column] with a zero-based level, so level file N lands at index N-1;
	 * each level holds a 6x6 grid.
	 */
	public int[][] matchValues[];
	public int[][] startValues[];
	public int[][] lockValues[];
	/**
	 * One packed key per level and row, built by fillGiantGrid; index 0 holds scratch row lastRow
	 * and the last index holds scratch row 0.
	 */
	public int[][] giantStartKeys;
	public int[][] giantTargetKeys;
	/**
	 * Target position of the giant, taken from the third and fourth giantChibble values.
	 */
	public int[] giantX;
	public int[] giantY;
	public boolean[] lockedLevels;
	public boolean[] visited;
	public Rect[] hints;

	private int packageNumber;

	public LevelLoader(GameContext game, AssetTextLoader assets, int packageNumber) {
		matchValues = new int[150][6][6];
		startValues = new int[150][6][6];
		lockValues = new int[150][6][6];
		giantStartKeys = new int[150][6];
		giantTargetKeys = new int[150][6];
		giantX = new int[150];
		giantY = new int[150];
		
		lockedLevels = new boolean[150];
		visited = new boolean[150];
		hints = new Rect[150];
		gridA = new int[GameSettings.lastColumn+1][GameSettings.lastRow+1];
		gridB = new int[GameSettings.lastColumn+1][GameSettings.lastRow+1];
		this.packageNumber=1;
		this.game = game;
		this.assets = assets;
		this.packageNumber = packageNumber;
		resetTables();
		initDefaults();
		loadLevels();
	}

	/**
	 * Returns a digit of a six-digit key counted from the left: offset 0 reads the 10^5 place and
	 * offset 5 the units. For example, target 993499 and offset 2 divide by 1000 to give 993.499,
	 * and mod 10 truncates to 3. A target of 0 returns 0 without the division.
	 */
	public static int digitAt(int target, int offset) {
		int result = 0;
		if (target!=0) {
			result = (int) ((target/Math.pow(10, Math.abs(offset-5)))%10);
		}
		return result;
	}

	/**
	 * Zero-pads the number to three digits: 7 gives Level_007.json, 42 gives Level_042.json and
	 * 120 gives Level_120.json.
	 */
	private String levelFileName(int levelNumber) {
		String result;
		if (levelNumber<10) {
			result = "00" + Integer.toString(levelNumber);
		} else if (levelNumber<100) {
			result = "0" + Integer.toString(levelNumber);
		} else {
			result = Integer.toString(levelNumber);
		}
		return "Level_" + result + ".json";
	}

	private void resetTables() {
		for ( int i = 0 ; i < 150; i++) {
			lockedLevels[i] = false;
			visited[i] = false;
			// Every level starts with -1 in each hint field, and loadLevels replaces this only for
			// the levels it parses.
			hints[i] = new Rect(-1,-1,-1,-1);
		}
		for ( int i = 0 ; i < 5; i++) {
			visited[i] = false;
		}
	}

	//Scratch grids used by fillGiantGrid to build the row keys of the 2x2 giant chibble.
	private int[][] gridA;
	private int[][] gridB;

	/**
	 * Does nothing unless both top-left offsets are at least 0 and below lastRow, so that the 2x2
	 * block at offset and offset+1 fits the scratch grids, and levelNum is non-negative; rejected
	 * input leaves the level's keys at their defaults.
	 */
	private void fillGiantGrid(int levelNum, int xOffsetA, int yOffsetA, int xOffsetB, int yOffsetB) {

		int maxX = GameSettings.lastRow;
		int maxY = GameSettings.lastRow;
		if ( ( xOffsetA < maxY
				&& xOffsetA >= 0
				&& yOffsetA < maxX
				&& yOffsetA >= 0
				&& xOffsetB < maxY
				&& xOffsetB >= 0
				&& yOffsetB < maxX
				&& yOffsetB >= 0 )
				&& levelNum >= 0
				) { // ensure the top left cell of the 2x2 giant is not above or left of the top-left cell of the game-board,
					//or below or right of the 2nd-last cell of the game-board.

			//Fill both grids with 9, which marks a cell outside the giant
			for ( int y = 0 ; y <= maxX; y++ ) {
				for ( int x = 0 ; x <= maxY; x++ ) {
					gridA[x][y] = 9;
					gridB[x][y] = 9;
				}
			}

			// now mark the four quarters of the giant in these coords
			gridA[xOffsetA][yOffsetA] = 3;
			gridA[xOffsetA+1][yOffsetA] = 4;
			gridA[xOffsetA][yOffsetA+1] = 1;
			gridA[xOffsetA+1][yOffsetA+1] = 2;

			// Same layout for the target position: codes 3, 4, 1 and 2 at (x,y), (x+1,y), (x,y+1)
			// and (x+1,y+1) become flagP, flagQ, flagR and flagS in applyStateToTile.
			gridB[xOffsetB][yOffsetB] = 3;
			gridB[xOffsetB+1][yOffsetB] = 4;
			gridB[xOffsetB][yOffsetB+1] = 1;
			gridB[xOffsetB+1][yOffsetB+1] = 2;

			//pack each row, from the last one down, into a decimal key
			int y = maxX;
			// Scratch row y goes to key index maxX - y, and each cell adds one digit with column 0
			// as the leading digit. A row with no giant packs to all nines, the same value
			// initDefaults uses, which applyStateToTile ignores.
			for ( int i = 0 ; i <= maxX; i++ ) {
				int rowValueA = 0;
				int rowValueB = 0;
				for ( int x = 0 ; x <= maxY; x++ ) {
					rowValueA = (rowValueA*10) + gridA[x][y];
					rowValueB = (rowValueB*10) + gridB[x][y];
				}
				giantStartKeys[levelNum][i] = rowValueA;
				giantTargetKeys[levelNum][i] = rowValueB;
				y--;
			}
		}
	}

	/**
	 * Files are numbered from 1 while the tables are indexed from 0, and levels ends one past the
	 * last complete level.
	 */
	private void loadLevels() {
		int levels=1;

		//Read one file per level; the first level that can't be parsed ends the package.
		String packageName="package" + packageNumber;
		// With packageNumber 3 and a slash separator, this gives Levels/package3/.
		String levelsPath = "Levels" + File.separator + packageName + File.separator;

		try {
			while(levels<=150) {

				String jsonString;

				try {
					// A JSONException here, even one raised after the hint or giant data were
					// already written, ends loading while levels still points at this level.
					jsonString = assets.readAsset(levelsPath + levelFileName(levels));
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray matchThis		= jsonObject.getJSONArray("matchThis");
					JSONArray start			= jsonObject.getJSONArray("start");
					JSONArray lock			= jsonObject.getJSONArray("lock");
					JSONArray hintMovement	= jsonObject.getJSONArray("hintMovement");
					hints[levels-1].set(hintMovement.getInt(0), hintMovement.getInt(1), hintMovement.getInt(2), hintMovement.getInt(3));
					JSONArray giantChibble	= jsonObject.getJSONArray("giantChibble");
					fillGiantGrid(levels-1, giantChibble.getInt(0), giantChibble.getInt(1), giantChibble.getInt(2), giantChibble.getInt(3));
					giantX[levels-1] = giantChibble.getInt(2);
					giantY[levels-1] = giantChibble.getInt(3);

					for (int row=GameSettings.lastRow; row >= 0; row--) {
						for (int column=0; column <= GameSettings.lastColumn; column++) {
							// JSON row r is stored at table row r; applyToBoard later maps table
							// row lastRow to board row 0.
							matchValues[levels-1][row][column] = matchThis.optJSONArray(row).getInt(column);
							startValues[levels-1][row][column] = start.optJSONArray(row).getInt(column);
							lockValues[levels-1][row][column] = lock.optJSONArray(row).getInt(column);
						}
					}
					// Advanced only after every field has parsed, so levels-1 is the number of
					// complete levels.
					levels++;
				}
				catch (JSONException e) {
					//no further level in this package
					return;
				}
			}
		}
		finally {
			// Runs after both a normal end and the early return, so levelCount is set either way.
			GameSettings.levelCount=levels-1;

			//hide the levels that weren't loaded
			while(levels<=150) {
				for (int row=GameSettings.lastRow; row >= 0; row--) {
					for (int column=0; column <= GameSettings.lastColumn; column++) {
						// Hides every remaining level's match grid, including a level whose parse
						// failed part way.
						matchValues[levels-1][row][column]=BallColor.DO_NOT_DISPLAY.ordinal();
					}
				}
				levels++;
			}
		}
	}

	private void initDefaults() {
		for (int levels = 0; levels < 150; levels++)
		{
			for (int row=0; row <= GameSettings.lastRow; row++) {
				for (int column=0; column <= GameSettings.lastColumn; column++) {
					// Placeholders that loadLevels overwrites for each parsed level; giant keys of
					// all nines mean no giant quarter in any column.
					matchValues[levels][row][column] = 3;
					startValues[levels][row][column] = 4;
					giantTargetKeys[levels][row] = 999999;
					giantStartKeys[levels][row] = 999999;
				}
			}
		}
		lastLevel=-1;
	}

	public void applyStateToTile(int column, int row, int levelNum, Tile gridPiece) {

		//Enable giant drawing here
		if (levelNum != 1002) {
			// Reads this column's digit from the row's key: 1 to 4 each set one quarter flag, 0
			// clears all four, and any other digit, such as 9 for a cell outside the giant, leaves
			// the tile untouched.
			switch (digitAt(giantStartKeys[levelNum][row],column)) {
			case 0:
				gridPiece.flagQ = false;
				gridPiece.flagP = false;
				gridPiece.flagS = false;
				gridPiece.flagR = false;
				gridPiece.cascading =true;
				break;
			case 1:
				gridPiece.flagR=true;
				gridPiece.cascading =true;
				break;
			case 2:
				gridPiece.flagS=true;
				gridPiece.cascading =true;
				break;
			case 3:
				gridPiece.flagP=true;
				gridPiece.cascading =true;
				break;
			case 4:
				gridPiece.flagQ=true;
				gridPiece.cascading =true;
				break;
			}

		}
	}

	public void applyToBoard(ChibbleGrid board) {
		int arrayRow=0;
		// Walks level rows from lastRow down while arrayRow counts up, so level row r is applied
		// to board row lastRow - r by both tile calls.
		for (int row=GameSettings.lastRow; row >= 0; row--) {
			for (int column=GameSettings.lastColumn; column >= 0; column--) {
				applyGraphicsToTile(column, row, game.levelController.getIndex(), board.cells[column][arrayRow]);
				applyStateToTile(column, row, game.levelController.getIndex(), board.cells[column][arrayRow]);
			}
			arrayRow++;
		}
	}

	public void applyGraphicsToTile(int column, int row, int levelNum, Tile gridPiece) {
		if (levelNum != 1002) {
			gridPiece.matchType=BallColor.at(startValues[levelNum][row][column]);
		}
	}
	
}
