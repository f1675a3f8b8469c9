package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.IntervalTimer;
import au.com.torromex.chibbleMatch.framework.math.Matrix;

import java.util.Random;

public class TileWobbler {
	Random random;
	/**
	 * One offset per cell, indexed [column][row]; the sizes follow GameSettings.lastColumn and
	 * lastRow, so every loop here runs to those bounds inclusive.
	 */
	Matrix[][] offsets = new Matrix[GameSettings.lastColumn + 1][GameSettings.lastRow + 1];
	private float wobbleScale;
	/**
	 * times how long a wobble lasts
	 */
	private IntervalTimer timer;
	private boolean wobbleEnabled;
	GameContext context;
	
	public TileWobbler(GameContext context){
		this.context = context;
		this.random = new Random();

		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				offsets[x][y] = new Matrix(0, 0);
			}

		}
		 
		this.timer = new IntervalTimer(1);
		wobbleEnabled = true;
	}

	/*
	 * gives every tile a new random offset in the range -0.05 to 0.05
	 */
	private void randomizeOffsets() {
		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				// nextFloat is in [0,1), so subtracting 0.5 and dividing by 10 gives [-0.05,0.05);
				// for example 0.8 gives 0.03.
				offsets[x][y].x = (random.nextFloat()-0.5f)/10;
				offsets[x][y].y = (random.nextFloat()-0.5f)/10;
			}
		}
	}

	/**
	 * returns a small random value of random sign, whose size grows with the
	 * time accumulated since the last initialization
	 * @param elapsed
	 * @param initialize resets the accumulated time
	 * @return
	 */
	private float nextWobble(float elapsed, boolean initialize) {
		// Initializing sets the scale to zero, which makes the divisor below infinite, so the
		// first wobble of a cycle always returns zero (or negative zero).
		if(initialize) this.wobbleScale=0;
		else this.wobbleScale+=elapsed/10;
		// The magnitude is wobbleScale/100 times a value in [0,1); after 2 seconds of accumulated
		// elapsed time wobbleScale is 0.2, so each call is at most 0.002.
		float scale = 100f / wobbleScale;
		float wobble = random.nextFloat();
		boolean positive = random.nextBoolean();
		if(positive==true){
			wobble=wobble/scale;
		}
		else{
			wobble=-wobble/scale;
		}
		return (wobble);
	}
	
	// wobbles the tiles until the timer runs out, then starts over
	public void update(float delta){
		if(wobbleEnabled){
			// The first frame after enabling starts a new cycle: the timer restarts and the wobble
			// scale is reset through the init flag.
			wobbleEnabled = false;
			timer.reset();
		addWobble(delta,true);
		}
		else {
			addWobble(delta,false);
			if (timer.hasElapsed()) {
				// When the cycle's time runs out this also clears the global shaking flag before
				// the next cycle starts.
				GameSettings.shaking = false;
				wobbleEnabled = true;
			} 
		}
		
	}

	/**
	 * applies the offsets as a layer over the current values
	 */
	public void applyOffsets(float elapsed, boolean init) {
		// New random offsets are drawn only when init is set; otherwise the same offsets are added
		// again, so positions keep drifting by the same amount each call.
		if(init) randomizeOffsets();
		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				context.board.cells[x][y].position.x += offsets[x][y].x;
				context.board.cells[x][y].position.y += offsets[x][y].y;

			}
		} 
	}
	
	/**
	 * Adds a fresh random displacement to every cell's position each call; it is never undone
	 * here, so positions accumulate.
	 */
	public void addWobble(float elapsed, boolean init) {
		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				context.board.cells[x][y].position.x += nextWobble(elapsed, init);
				context.board.cells[x][y].position.y += nextWobble(elapsed, init);
			}
		}
	}
	

}
