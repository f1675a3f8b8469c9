/*
 * Provides static, board-shaped scratch storage that all instances share: one colour snapshot
 * array and five flag arrays, each indexed [slot][column][row] with 100 slots. The sizes are read
 * from GameSettings once, when the class is loaded, and an instance only keeps the grid it was
 * built for.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class BoardCache
{
	ChibbleGrid game;
	private static int capacity = 100;
	public static int counter = 0;
	public static BallColor[][][] chuzzleCache = new BallColor[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	public static boolean[][][] checkedCells = new boolean[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	public static boolean[][][] upVisited = new boolean[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	public static boolean[][][] downVisited = new boolean[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	public static boolean[][][] leftVisited = new boolean[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	public static boolean[][][] rightVisited = new boolean[capacity][GameSettings.lastColumn + 1][GameSettings.lastRow + 1];

	public BoardCache(final ChibbleGrid game)
	{
		this.game = game;
	}

}
