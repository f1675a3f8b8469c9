package au.com.torromex.chibbleMatch.Chibble.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Object for storing colour/state information about a coloured or grey ball
 * 
 *
 */
public enum BallColor {
	MULTI,
	RED,
	BLUE,
	GREEN,
	ORANGE,
	PURPLE,
	YELLOW,
	SKYBLUE,
	PINK,
	WHITE,
	MULTI_GREY,
	RED_GREY,
	BLUE_GREY,
	GREEN_GREY,
	ORANGE_GREY,
	PURPLE_GREY,
	YELLOW_GREY,
	SKYBLUE_GREY, 
	PINK_GREY, 
	WHITE_GREY, 
	DO_NOT_DISPLAY;

	/**
	 * Shared cursor for next(), kept across all callers.
	 */
	private static int next = 0;

	/** number of colour values
	 */
	public static final int COUNT = BallColor.values().length;
	/** make these list unmodifiable - to enforce no changes!!
	 */		
	public static final List<BallColor>	VALUES = Collections.unmodifiableList(Arrays.asList(BallColor.values()));
	/** random source for picking a ball colour
	 */
	private static final Random RANDOM = new Random();

	/** Get random colour ball for game
	 * 
	 * @return random ball colour enumeration
	 */
	public static BallColor random()
	{

		// Index is 0..19, so grey entries can be returned but DO_NOT_DISPLAY never is.
		int index=RANDOM.nextInt(COUNT-1);// -1 prevents the DO_NOT_DISPLAY entry
		return VALUES.get(index);
	}
	/** Get ball colour at i position
	 * 
	 * @param i
	 * @return colour at (position) i
	 */
	public static BallColor at(int i) {

			return VALUES.get(i);
	}
	/** Convert colour to grey version
	 * 
	 * @param inBall
	 * @return ball to return
	 */
	public static BallColor toGrey(BallColor inBall) {
		// Relies on the enum order, e.g. RED (1) + 10 = RED_GREY (11). Grey entries and
		// DO_NOT_DISPLAY (20) are returned unchanged.
		BallColor outBall=inBall;
		int ithBall=inBall.ordinal();
		// 
		if (ithBall<10) {// if not gray, add 10 to get the grey entry of ball colours (kind of a hack)
			ithBall+=10;
			outBall=BallColor.at(ithBall);
		}
		return outBall;
	}


	/** Get next colour to dispense
	 * 
	 * @return next colour
	 */
	public static BallColor next() {
		// Cycles through ordinals 0..19 and wraps to 0 before DO_NOT_DISPLAY is reached.
		BallColor nextBall=VALUES.get(next++);
		
		if (next==COUNT-1) {
			next=0;
		}
		return nextBall;
	}
	
	
}
