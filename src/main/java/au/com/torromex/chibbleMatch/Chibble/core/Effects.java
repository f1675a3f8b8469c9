/*
 * Plays the game's sound effects through Assets.playSound, picking random squeak or disappear
 * clips and keeping some sounds to a single play. comboPlayed stays set after playOnce until
 * resetFlags clears it. bonusPlayed is static, so every instance shares it, and resetFlags leaves
 * it set.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import java.util.Random;

import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.framework.Sound;

public class Effects {


	private boolean comboPlayed = false;
	private boolean startPlayed = false;
	private boolean resetPlayed = false;
	private boolean endPlayed = false;	
	private Random random = new Random();
	public static boolean soundEnabled = false;
	public static boolean bonusPlayed = false;
	
	Random pickRng = new Random();
	
	
	private IntervalTimer shortDelay;
	private IntervalTimer longDelay;
	public Effects() {		// constructor called whenever new object created
		comboPlayed = false;
		startPlayed = false;
		resetPlayed = false;
		endPlayed = false;	
		
		shortDelay=new IntervalTimer(0.25f);
		longDelay=new IntervalTimer(2.0f);
	}
	
	private Sound pickRandomSound() {
		// GameSettings.squeakCount must not exceed the length of Assets.squeakSounds, or the lookup
		// goes out of bounds.
		return Assets.squeakSounds[pickRng.nextInt(GameSettings.squeakCount)];
	}

	private Sound pickDisappearSound() {
		Sound sound;
			// nextInt(2) returns 0 or 1: 1 picks the first disappear sound and 0 falls to the
			// default, so each is chosen about half the time.
			switch(pickRng.nextInt(2)){			
			case 1: sound= Assets.disappearSound1;
				break;
				default:sound= Assets.disappearSound2;
			
			}
		return sound;
	}
	
	
	
	/** Generate one random sound
	 * 
	 */
	public void playRandom() {


	Assets.playSound(pickRandomSound());
	}

	public void playDrop() {
		if (ChibbleGrid.isFallingSoundState()) {
			Assets.playSound(pickDisappearSound());
			ChibbleGrid.state = ChibbleGrid.GridState.falling;
		}
	}
		
	public void playOnce() {
		if (!comboPlayed) {
				Assets.playSound(Assets.clankSound);
				comboPlayed = true;
		
		}
	}
	
	
	
	public void playSelect() {
		
				Assets.playSound(Assets.clankSound);
	}
	
	public void playAlt() {
		
		Assets.playSound(Assets.levelUpSound);
	}
	
	public void resetFlags() {
		comboPlayed = false;
		startPlayed = false;
		resetPlayed = false;
	}
	
	public void playBonusOnce() {
		if (!bonusPlayed){
				// Checked on each call, so the sound waits until longDelay reports elapsed rather
				// than being skipped; bonusPlayed is only set once it actually plays.
				if ( longDelay.hasElapsed()) {
				Assets.playSound(Assets.clankSound);
				bonusPlayed = true;
			}
		}
	}
	
	
}
