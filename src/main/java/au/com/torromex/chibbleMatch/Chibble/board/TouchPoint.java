/*
 * Rounds touch coordinates to cells and records the last valid cell, counting clicks modulo 10.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

public class TouchPoint {

	public static int clickCount = 0;
	public int x;
	public int y;
	public int lastCol;
	public int lastRow;

	public void setFromFloat(float fx, float fy) {
		// 2.6 becomes 3; -0.7 becomes 0.
		x = (int) Math.abs((fx + 0.5f));
		y = (int) Math.abs((fy + 0.5f));
	}

	public void setLast(int x, int y) {
		if (x != -1 && y != -1) {
		this.lastCol = x;
		this.lastRow = y;
		clickCount++;
		if (clickCount == 10) {
			clickCount = 0;
		}
		}
	}

}
