package au.com.torromex.chibbleMatch.Chibble.core;

import android.util.Log;

/**Class used during debugging to provide a measure of frames per second
 * 
 *
 */
public class FpsCounter {
	/**
	 * Counts frames in one-second windows and logs the count when each window ends; the state is
	 * static and shared by all callers.
	 */
	static long startTime = System.nanoTime();
	static int frames = 0;

	public static void tick() {
		frames++;
		// The 1000000000 ns threshold is one second.
		if (System.nanoTime() - startTime >= 1000000000) {
			Log.d("FPSCounter", "fps: " + frames);
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
