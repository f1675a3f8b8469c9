package au.com.torromex.chibbleMatch.Chibble.core;

/** This class is used to store a co-ordinate.
 * 
 *
 */
public class Point {
	/**
	 * Fields are public and set directly; -1 in both marks a point that has not been set.
	 */
	public int col;	//column
	public int row;	//row
	
	/** Create a default Point Object with -1, -1
	 * 
	 */
	public Point() {
		col=-1;
		row=-1;
	}
	/**
	 * 
	 * @param col
	 * @param row
	 */
	public Point(int col, int row) {
		this.col = col;
		this.row = row;
	}
}
