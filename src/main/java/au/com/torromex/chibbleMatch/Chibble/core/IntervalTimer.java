/*
 * Reports when more than intervalSeconds have passed since the last reset, and restarts the count
 * each time it answers yes.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

public class IntervalTimer {
	
	float intervalSeconds;
	long lastTime;

	public IntervalTimer(float interval) {
		intervalSeconds = interval;
		reset();
	}
	
	public boolean hasElapsed(){
		long now = System.nanoTime();
		boolean hasElapsed = ((now - lastTime)/1e9f) > intervalSeconds;
		
		if (hasElapsed) reset();
		
		return hasElapsed;

	}
	
	public void reset(){
		lastTime = System.nanoTime();
	}

}
