/*
 * Runs one board tile as a per-frame state machine, driven by repeated calls to update. A pending
 * match turns the tile to MATCH, the match timer runs, and past matchDuration the tile goes to
 * REGENERATE. A FALLING tile accelerates until its landed flag is set, and the SNAP states slide
 * it along one axis until it leaves a speed window. Both paths end in WAIT_DIRTY, which clears the
 * match data and becomes WAIT. The tile shares static flags with ChibbleGrid, SnapController,
 * ChibbleMatcher and BoardState, and keeps its own static counters. The blocks in update run in a
 * fixed order, so a state set early in a frame is acted on later in the same frame.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardState;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleMatcher;
import au.com.torromex.chibbleMatch.Chibble.grid.LockChecker;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;
import au.com.torromex.chibbleMatch.framework.Sprite;

/**
 * Represents a tile on the board. This holds all the data for an animated tile,
 * and does all the updating work for it.
 */
public class Tile extends Sprite {


	/**
	 * Set by the snap checks and by restorePosition; while the tile is in a SNAP state it ends the
	 * snap on the next update and is then cleared.
	 */
	public boolean outOfBounds;
	/**
	 * The state of the tile.
	 */
	public enum TileState {
		WAIT, WAIT_DIRTY, MOVING, FALLING, MATCH, MATCH_AND_MOVE, REGENERATE, SNAP_LEFT, SNAP_RIGHT,SNAP_UP,SNAP_DOWN
	}
	public BallColor matchType;
	/**
	 * Five flags, all set false by the constructor; this class does not read them again.
	 */
	public boolean[] flags = new boolean[5];
	public LockChecker.LockState lockState = LockChecker.LockState.FREE;
	public float elapsed;
	public TileState state;
	public int moveDelta;
	public boolean matchPending;
	/**
	 * Boxed values, so the constructor and clearMatchFlags set them to false explicitly to keep
	 * them non-null.
	 */
	public Boolean matchLeft, matchRight, matchUp, matchDown;
	public boolean matchAnimating;
	public float matchTimer;
	public int savedX;
	public int savedY;
	public boolean flagE;
	public boolean landed;
	public int startX;
	public int startY;
	public boolean flagG;
	public boolean flagH;
	public int savedCol;
	public int savedRow;
	public boolean pendingFall;
	public boolean flagN;
	private static float sharedSpeed = 0;
	public boolean flagO;
	public boolean flagP;
	public boolean flagQ;
	public boolean flagR;
	public boolean flagS;
	public PowerUp.PowerLevel fallMode;
	public float fallTimer;
	public boolean cascading;
	public boolean regenCascade;
	public float regenScale;
	public boolean moved;
	public boolean canHighlight;
	public boolean wasHighlighted;
	private boolean snapStarted;
	public boolean highlightOn;
	public boolean regenerating;
	private static boolean sharedFlag = false;
	public int regenCounter;
	private float regenTimer;
	public boolean pendingSpawn;
	public float pulseScale;
	private float pulseTimer;
	public boolean matchFlag;
	public boolean pulsing;
	private boolean fallStarted;
	/**
	 * Shared by every tile, and each highlightable tile's update advances it, so the blink cycle
	 * runs faster when more tiles highlight at once.
	 */
	public static float blinkTimer = 0;
	public boolean flagD;
	public boolean swapped;
	public static int tileCount = 0;
	/**
	 * Counted once per frame for each waiting tile and never reset here.
	 */
	public static int idleCount = 0;
	public String label;
	public static int multiMatchCount;
	/**
	 * A one-shot request that the next pickMatchType consumes even when the MULTI limit is already
	 * reached.
	 */
	public boolean multiRequested;
	public String pendingText;


	/**
	 * The tile is a 1x1 sprite that starts in WAIT_DIRTY, so its first update clears its match
	 * data and settles it in WAIT.
	 */
	public Tile(float x, float y) {
		super(x, y, 1f, 1f);
		// This runs while multiRequested is still false, so a new tile never starts as MULTI.
		resetMatchType();
		elapsed = 0;
		state = TileState.WAIT_DIRTY;
		moveDelta = -10;
		matchPending = false;
		matchLeft = matchRight = matchUp = matchDown = false;
		matchAnimating = false;
		matchTimer = 0;
		savedX = -1;
		savedY = -1;
		flagE = false;
		landed = false;
		flagG = false;
		flagH = false;
		savedCol = -1;
		savedRow = -1;
		pendingFall = false;
		flagN = false;
		flagP = false;
		flagQ = false;
		flagR = false;
		flagS = false;
		cascading = false;
		regenCascade = false;
		moved = false;
		canHighlight = false;
		wasHighlighted = false;
		snapStarted = false;
		highlightOn = false;
		regenerating = false;
		pendingSpawn = false;
		pulseScale = GameSettings.pulseStartScale;
		pulseTimer = 0;
		matchFlag = false;
		fallMode=PowerUp.PowerLevel.inert;
		pulsing = false;
		fallStarted = false;
		flagO = false;
		// This resets the count shared by all tiles each time any tile is built.
		multiMatchCount = 0;
		flagD = false;
		swapped = false;
		label = "";
		pendingText = "";

		for (int i = 0; i < 5; i++) {
			flags[i] = false;
		}
	}

	public static boolean isWaiting(Tile f) {
		return (f.state == Tile.TileState.WAIT);
	}

	public void update(float deltaTime) {
		elapsed += deltaTime;

		// The bounds are recentred before this frame's movement, so they trail the position by one
		// frame while the tile falls or snaps.
		bounds.lowerLeft.set(position).sub(bounds.width / 2, bounds.height / 2);

		if (ChibbleGrid.locked) canHighlight = false;

		// With no match pending at the start of a frame, MATCH falls back to WAIT_DIRTY and
		// MATCH_AND_MOVE to MOVING, so a match runs on only while matchPending is set again before
		// each update.
		if (!matchPending) {
			if (state == TileState.MATCH) {
				state = TileState.WAIT_DIRTY;
			}
			if (state == TileState.MATCH_AND_MOVE) {
				state = TileState.MOVING;
			}
		}

		if (matchPending) {
			// REGENERATE and FALLING tiles keep matchPending set until they leave those states.
			if(state!=TileState.REGENERATE&&state!=TileState.FALLING){
			state = TileState.MATCH;
			matchPending = false;
			matchFlag = true;
			}
		}

		if (isInEitherState(TileState.MATCH, TileState.MATCH_AND_MOVE)) {
			if (matchAnimating == true) {
				// Once the match animation has run past matchDuration the tile regenerates; a cascading
				// tile also has its cell reset by the matcher.
				if (matchTimer > GameSettings.matchDuration) {
					state = TileState.REGENERATE;
					if (cascading == true) {
						regenCascade = true;
						ChibbleMatcher.resetCell(this);
					}

				}
			}
		}

		// With flashDuration 1, highlightOn stays off until blinkTimer passes 1, stays on until it
		// passes 1.5, then goes off and the timer restarts at 0.
		if (GameSettings.highlightMatches) {
			if (canHighlight) {
				if (blinkTimer > GameSettings.flashDuration + 0.5f) {
					highlightOn = false;
					blinkTimer = 0;
				} else if (blinkTimer > GameSettings.flashDuration) {
					highlightOn = true;
					blinkTimer += deltaTime;
				} else {
					highlightOn = false;
					blinkTimer += deltaTime;
				}

			}

		}

		if (pulsing) {
			pulseTimer += deltaTime;

			// pulseTimer grows every frame, so the scale grows faster and faster until it passes
			// pulseMaxScale and snaps back to pulseStartScale.
			pulseScale += pulseTimer * GameSettings.pulseGrowth;

			if (pulseScale > GameSettings.pulseMaxScale) {
				pulseScale = GameSettings.pulseStartScale;
				pulseTimer = 0;
			}
		}

		// the fall powerup runs for a set time, after which the tile regenerates
		if (fallMode!=PowerUp.PowerLevel.inert) {
			PowerUp.logging = true;
			if (fallStarted == false) {
				fallTimer = 0;
				fallStarted = true;
			} else {
				fallTimer += deltaTime;
			}

			// The fall powerup lasts GameSettings.powerUpDuration seconds; its first frame only starts the
			// timer, without adding the delta.
			if (fallTimer > GameSettings.powerUpDuration) {
				fallStarted = false;
				fallTimer = 0;
				state = TileState.REGENERATE;
				fallMode = PowerUp.PowerLevel.inert;
			}

		}

		// On the first MATCH frame the timer is only zeroed; a position of (-3.7, 2.2) stores
		// startX 3 and startY 2.
		if (state == TileState.MATCH) {

			if (matchAnimating == false) {
				matchTimer = 0;
				matchAnimating = true;

				startX = (int) Math.abs(position.x);
				startY = (int) Math.abs(position.y);
			} else {
				matchTimer += deltaTime;
			}
		}

		// This runs before WAIT_DIRTY turns into WAIT, so a tile that settles this frame is
		// counted only once.
		if (state == TileState.WAIT) {
			idleCount++;
		}

		if (state == TileState.WAIT_DIRTY) {

			clearMatchFlags();
			matchAnimating = false;
			matchPending = false;
			regenCascade = false;
			idleCount++;
			velocity.y = 0;
			velocity.x = 0;
			state = TileState.WAIT;
		}

		if (state == TileState.FALLING) {
			// This class only reads and clears landed. Landing unlocks input and locks the grid,
			// which also stops highlighting at the top of the next update.
			if (landed == true) {

				state = TileState.WAIT_DIRTY;
				landed = false;
				velocity.y = 0;
				pendingFall = false;
				matchPending = false;
				SnapController.sliding = false;
				ChibbleGrid.locked = true;
				canHighlight = false;
				wasHighlighted = false;
				swapped = false;
				BoardState.inputLocked = false;
				matchTimer = 0;
				// A spawned tile pulses after landing only if it is not part of a cascade.
				if (pendingSpawn == true) {
					if (cascading == false) {
						pulsing = true;
					}

					pendingSpawn = false;
				}

				if (cascading) {
					ChibbleMatcher.resolving = true;
				}

			} else {

				// Any speed below 1, including zero or a negative value, is raised to minFallSpeed
				// before gravity is added.
				if (velocity.y < 1) {
					velocity.y = GameSettings.minFallSpeed;
				}

				// Once set here, cascading stays set through landing.
				if (ChibbleMatcher.hasAnyFlag(this)) {
					cascading = true;
				}

				// Velocity is updated before position, so this frame's gravity already moves the
				// tile.
				velocity.add(0, GameSettings.gravity * deltaTime);
				position.add(0, velocity.y * deltaTime);

				// The first falling tile to see the match state moves the grid to the falling
				// sound state.
				if (ChibbleGrid.state == ChibbleGrid.GridState.match) {
					ChibbleGrid.state = ChibbleGrid.GridState.fallingSound;
				}
			}



		}

		// The snap keeps going only while velocity.x stays between snapDistance-10 and
		// snapDistance, and the speed must already be in that window when the snap is entered.
		// With snapDistance 12 it runs while velocity.x is between 2 and 12, losing
		// snapSpeed*deltaTime each frame.
		if (state == TileState.SNAP_RIGHT) {

			if (velocity.x<GameSettings.snapDistance-10) {
				outOfBounds = true;
			}

			if (velocity.x > GameSettings.snapDistance  ) {
				outOfBounds = true;
			}
			
			if (SnapController.solved){
				outOfBounds = true;
			}
			
			if (outOfBounds) {
				state = TileState.WAIT_DIRTY;
				outOfBounds = false;
				velocity.x = 0;
				snapStarted = false;
				SnapController.solved = true;
				
			} else if (snapStarted) {
				velocity.add(-GameSettings.snapSpeed * deltaTime, 0);
				position.add(velocity.x * deltaTime, 0);
				SnapController.moved = true;
			} else {
				velocity.x = GameSettings.snapDistance;
				SnapController.moved = true;
				snapStarted = true;
			}

		}
		
		// The window here is snapDistance to snapDistance+10, and velocity.x grows each frame
		// until it leaves the top of that window.
		if (state == TileState.SNAP_LEFT) {

			if (velocity.x>GameSettings.snapDistance+10) {
				outOfBounds = true;
			}

			if (velocity.x < GameSettings.snapDistance) {
				outOfBounds = true;
			}
			
			if (SnapController.solved){
				outOfBounds = true;
			}
			
			if (outOfBounds) {
				state = TileState.WAIT_DIRTY;
				outOfBounds = false;
				velocity.x = 0;
				snapStarted = false;
				SnapController.solved = true;
				
			} else if (snapStarted) {
				velocity.add(GameSettings.snapSpeed * deltaTime, 0);
				position.add(velocity.x * deltaTime, 0);
				SnapController.moved = true;
			} else {
				velocity.x = GameSettings.snapDistance;
				SnapController.moved = true;
				snapStarted = true;
			}

		}
		
		// This mirrors SNAP_RIGHT on the y axis: velocity.y falls from snapDistance until it drops
		// below snapDistance-10.
		if (state == TileState.SNAP_UP) {

			if (velocity.y<GameSettings.snapDistance-10) {
				outOfBounds = true;
			}

			if (velocity.y > GameSettings.snapDistance) {
				outOfBounds = true;
			}
			
			if (SnapController.solved){
				outOfBounds = true;
			}
			
			if (outOfBounds) {
				state = TileState.WAIT_DIRTY;
				outOfBounds = false;
				velocity.y = 0;
				snapStarted = false;
				SnapController.solved = true;
				
			} else if (snapStarted) {
				velocity.add(0, -GameSettings.snapSpeed * deltaTime);
				position.add(0, velocity.y * deltaTime);
				SnapController.moved = true;
			} else {
				// SNAP_UP starts at snapDistance, the top of the window that its checks expect.
				velocity.y = GameSettings.snapDistance;
				SnapController.moved = true;
				snapStarted = true;
			}

		}
		
		if (state == TileState.SNAP_DOWN) {
			snapDown(deltaTime);
		}

		// Nothing here moves the tile out of REGENERATE, so a MULTI tile lowers the shared count
		// on every frame it stays in this state.
		if (state == TileState.REGENERATE) {
			matchAnimating = false;
			SnapController.sliding = false;
			matchTimer = 0;
			// Regenerating a MULTI tile frees one slot in the shared count limited by
			// maxMultiCount.
			if (this.matchType == BallColor.MULTI) {
				multiMatchCount--;
			}
			if (ChibbleGrid.falling == false) {
				ChibbleGrid.animating = true;
			}
		}

		// MOVING has no exit in this method; each frame it clears the match data and zeroes the
		// velocity.
		if (state == TileState.MOVING) {
			clearMatchFlags();
			matchPending = false;
			matchTimer = 0;
			moved=true;
			velocity.x = 0;
			velocity.y = 0;
		}
		
		if (!pendingText.isEmpty()) {
			// A tile with pending text that regenerates starts a scale animation lasting
			// regenDuration seconds; the text is cleared when it ends.
			if (state == TileState.REGENERATE) {
				regenScale = GameSettings.regenStartScale;
				regenerating = true;
				regenTimer = 0;
			}
		}
		
		// regenScale grows by regenGrowth*deltaTime until regenTimer reaches regenDuration; with a
		// duration of 0.5 and frames of 0.1 that takes five growth frames, then the text is
		// cleared.
		if(regenerating){
			if(regenTimer<GameSettings.regenDuration){
				regenTimer+=deltaTime;
				regenScale+=(GameSettings.regenGrowth*deltaTime);
			} else{
				regenerating = false;
				regenCounter = 0;
				pendingText = "";
			}
		}

	}//end update

	/**
	 * The saved coordinates are set to -1 once used, and outOfBounds ends any active snap on the
	 * next update.
	 */
	public void restorePosition() {
		position.x = savedX;
		position.y = savedY;
		savedX = -1;
		savedY = -1;
		outOfBounds = true;

	}

	/**
	 * true if the tile is in either of the given states
	 */
	public boolean isInEitherState(TileState option1, TileState option2) {
		return (state == option1 || state == option2);
	}

	public boolean isInOneOfFourStates(TileState option1, TileState option2,
			TileState option3, TileState option4) {
		return (state == option1 || state == option2 || state == option3 || state == option4);
	}

	
	public void resetMatchType() {
		matchType = pickMatchType();
	}

	/**
	 * MULTI is chosen only when requested and while fewer than maxMultiCount are live; otherwise
	 * the colour comes from BallColor, random or in sequence, as GameSettings.randomColors
	 * selects.
	 */
	private BallColor pickMatchType() {
		BallColor selected;
		if (multiRequested) {
			multiRequested = false;
			if (multiMatchCount < GameSettings.maxMultiCount) {
				selected = BallColor.MULTI;
				multiMatchCount++;
				return selected;
			}
		}
		if (GameSettings.randomColors) {
			selected = BallColor.random();
		} else {
			selected = BallColor.next();
		}
		return selected;
	}

	public boolean isLocked() {
		return lockState == LockChecker.LockState.LOCKED;
	}

	/**
	 * clears the per-direction match flags
	 */
	public void clearMatchFlags() {
		// Set to false rather than null, so callers can unbox these safely after a clear.
		matchRight = false;
		matchLeft = false;
		matchUp = false;
		matchDown = false;

	}
	
	/**
	 * This mirrors SNAP_LEFT on the y axis: the snap keeps going only while velocity.y stays
	 * between snapDistance and snapDistance+10, and it ends when the speed leaves that window or
	 * SnapController.solved is set.
	 */
	private void snapDown(float deltaTime){
		if (velocity.y>GameSettings.snapDistance+10) {
			outOfBounds = true;
		}

		if (velocity.y < GameSettings.snapDistance) {
			outOfBounds = true;
		}
		
		if (SnapController.solved){
			outOfBounds = true;
		}
		
		if (outOfBounds) {
			state = TileState.WAIT_DIRTY;
			outOfBounds = false;
			velocity.y = 0;
			snapStarted = false;
			SnapController.solved = true;
			
		} else if (snapStarted) {
			velocity.add(0, GameSettings.snapSpeed * deltaTime);
			position.add(0, velocity.y * deltaTime);
			SnapController.moved = true;
		} else {
			velocity.y = GameSettings.snapDistance;
			SnapController.moved = true;
			snapStarted = true;
		}
	}
	
}
