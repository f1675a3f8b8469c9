package au.com.torromex.chibbleMatch.Chibble.core;

/** A rectangle defined by two points
 *
 */
public class Rect {
	/**
	 * Both corners are made once in the constructor; set() overwrites them in place rather than
	 * replacing them.
	 */
	public Point topLeft;
	public Point bottomRight;
	
	
	public Rect(int col1, int row1, int col2, int row2) {
		topLeft= new Point(col1, row1);
		bottomRight= new Point(col2, row2);
	}
	
	/** Set the coordinates of the rectangle
	 * 
	 * @param col1
	 * @param row1
	 * @param col2
	 * @param row2
	 */
	public void set(int col1, int row1, int col2, int row2) {
		// Any caller holding topLeft or bottomRight sees these new values, because the same Point
		// objects are updated.
		topLeft.col=col1;
		topLeft.row=row1;
		bottomRight.col=col2;
		bottomRight.row=row2;
	}


}
