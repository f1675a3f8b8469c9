/*
 * Writes the board's match types row by row to logcat and appends each line to the static logText,
 * which keeps growing for the life of the process.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;

public class DebugLog {
	
	private ChibbleGrid gameState;
	private GameContext settings;
	static public String logText = "";
	
	public DebugLog(ChibbleGrid grid, GameContext sets) {
		gameState = grid;
		settings = sets;
	}
	
	private static void logLine(String tag, String output) {
		Log.d(tag, output);
		logText = logText + "\n" + output;
	}
	
	static public void logColours(Tile[][] tiles)	{
		String output;
		String comma = "";
		
		logLine("Info", ".");
		logLine("Info", "Colours");
		
		// Rows run from lastRow down to 0 and tiles are indexed [column][row]. With lastRow and
		// lastColumn at 5, this logs six lines of six comma-separated values, row 5 first.
		for (int row = GameSettings.lastRow; row >= 0; row--)	{
			output = "{";
			comma = "";
			for (int col = 0; col <= GameSettings.lastColumn; col++)	{
				output = output + comma + tiles[col][row].matchType;
				comma = ",";
			}				
			
			output = output + "}";
			logLine("Info", output);
		}
	}
}
