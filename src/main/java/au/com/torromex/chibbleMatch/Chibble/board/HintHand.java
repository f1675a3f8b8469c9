/*
 * Animates a one-cell hint sprite that loops between two cells of the current level's hint on a
 * shared row or column. Each frame updateFromGame passes the hint's topLeft and bottomRight to
 * trackHand, which places the sprite on the first call and afterwards steps it by deltaTime toward
 * the destination, jumping back to the origin on arrival. When a cascading cell lies on the path,
 * the isBlocked checks send it the other way, wrapping across the board edge.
 */
package au.com.torromex.chibbleMatch.Chibble.board;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.Point;
import au.com.torromex.chibbleMatch.Chibble.grid.BoardState;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.framework.Sprite;

public class HintHand {
	ChibbleGrid board;
	
	public Sprite hintHand;
	
	private Point tmpCell;
	
	private boolean started;
	
	
	 enum Direction {
	        left,
	        right,
	        up,
	        down,
	        none
	    }
	public static Direction direction;
	
	/**
	 * Checks o's row from o.col up to d.col - 1; a cascading cell at x blocks when the distance
	 * exceeds lastColumn - (x + 1). Example with lastColumn 5, o.col 1, d.col 4 and x 2: 3 > 2, so
	 * blocked.
	 */
	private boolean isBlockedRight(Point d, Point o) {
		for (int x = o.col; x < d.col; x++) {
			if (board.cells[x][o.row].cascading) {
				int lastBusy = GameSettings.lastColumn - (x + 1);
				if (d.col - o.col > lastBusy) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Scans o's row from d.col to o.col - 1 and blocks when the distance exceeds x; with d.col 1,
	 * o.col 4 and a cascading cell at 2, 3 > 2 gives true.
	 */
	private boolean isBlockedLeft(Point d, Point o) {
		for (int x = d.col; x < o.col; x++) {
			if (board.cells[x][o.row].cascading) {
				if (o.col - d.col > x) {
					return true;
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Vertical counterpart of isBlockedLeft, scanning o's column from d.row to o.row - 1.
	 */
	private boolean isBlockedDown(Point d, Point o) {
		for (int y = d.row; y < o.row; y++) {
			if (board.cells[o.col][y].cascading) {
				if (o.row - d.row > y) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Vertical counterpart of isBlockedRight, using lastRow - (y + 1) as the limit.
	 */
	private boolean isBlockedUp(Point d, Point o) {
		for (int y = o.row; y < d.row; y++) {
			if (board.cells[o.col][y].cascading) {
				int lastBusy = GameSettings.lastRow - (y + 1);
				if (d.row - o.row > lastBusy) {
					return true;
				}
			}
		}
		return false;
	}

	// moves along the shared column, or else along the shared row
	private void moveHand(float deltaTime, Point d, Point o) {
		// If neither row nor column is shared the hand stays put; equal points take the column
		// branch, where neither row is larger.
		if (isSameColumn(d, o)) {
			moveVertical(deltaTime, d, o);
		} else if (isSameRow(d, o)) {
			moveHorizontal(deltaTime, d, o);
		}
	}

	private boolean isSameColumn(Point d, Point o) {
		return o.col == d.col;
	}

	private boolean isSameRow(Point d, Point o) {
		return o.row == d.row;
	}

	private void moveHorizontal(float deltaTime, Point d, Point o) {
		if (d.col > o.col) {
			moveHandRight(deltaTime, d, o);
		} else if (d.col < o.col) {
			moveHandLeft(deltaTime, d, o);
		}
	}

	private void moveVertical(float deltaTime, Point d, Point o) {
		if (d.row > o.row) {
			moveHandUp(deltaTime, d, o);
		} else if (d.row < o.row) {
			moveHandDown(deltaTime, d, o);
		}
	}

	/**
	 * Called when d.row > o.row; it tests isBlockedUp, whose loop runs from o.row to d.row,
	 * and when blocked the hand runs downward instead.
	 */
	private void moveHandUp(float deltaTime, Point d, Point o) {
		// Blocked: the hand runs downward past row -1, wraps to lastRow + 1, keeps falling to
		// d.row and, once between d and o, snaps back to o.row, so it circles the long way round.
		if (isBlockedUp(d, o)) {
			hintHand.position.y -= 1.0F * deltaTime;
			if (hintHand.position.y < -1) {
				hintHand.position.y = GameSettings.lastRow + 1;
			}
			if (d.row > hintHand.position.y && hintHand.position.y > o.row) {
				hintHand.position.y = o.row;
			}
			direction = Direction.down;
		} else {
			// Free path: with o.row 1, d.row 3 and deltaTime 0.5 the hand goes 1, 1.5, 2, 2.5,
			// then reaching 3 resets it to 1.
			hintHand.position.y += 1.0F * deltaTime;
			if (hintHand.position.y >= d.row) {
				hintHand.position.y = o.row;
			}
			direction = Direction.up;
		}
	}

	private void moveHandLeft(float deltaTime, Point d, Point o) {
		if (isBlockedLeft(d, o)) {
			hintHand.position.x += 1.0F * deltaTime;
			if (hintHand.position.x > GameSettings.lastColumn + 1) {
				hintHand.position.x = -1;
			}
			if (d.col < hintHand.position.x && hintHand.position.x < o.col) {
				hintHand.position.x = o.col;
			}
			direction = Direction.right;
		} else {
			hintHand.position.x -= 1.0F * deltaTime;
			if (hintHand.position.x <= d.col) {
				hintHand.position.x = o.col;
			}
			direction = Direction.left;
		}
	}

	private void moveHandRight(float deltaTime, Point d, Point o) {
		if (isBlockedRight(d, o)) {
			hintHand.position.x -= 1.0F * deltaTime;
			if (hintHand.position.x < -1) {
				hintHand.position.x = GameSettings.lastColumn + 1;
			}
			if (d.col > hintHand.position.x && hintHand.position.x > o.col) {
				hintHand.position.x = o.col;
			}
			direction = Direction.left;
		} else {
			hintHand.position.x += 1.0F * deltaTime;
			if (hintHand.position.x >= d.col) {
				hintHand.position.x = o.col;
			}
			direction = Direction.right;
		}
	}

	private void moveHandDown(float deltaTime, Point d, Point o) {
		Boolean debugLogging = false;
		if (debugLogging) Log.d("Info", "HintHand moveHandDown ");
		if (isBlockedDown(d, o)) {			
			if (debugLogging) Log.d("Info", "HintHand moveHandDown UP ");
			hintHand.position.y += 1.0F * deltaTime;
			if (hintHand.position.y > GameSettings.lastRow + 1) {
				hintHand.position.y = -1;
			}
			if (debugLogging) Log.d("Info", "HintHand moveHandDown UP2  < pos " + hintHand.position.y );
			if (d.row < hintHand.position.y && hintHand.position.y < o.row) {
				hintHand.position.y = o.row;
				if (debugLogging) Log.d("Info", "HintHand moveHandDown UP3  < pos " + hintHand.position.y );
			}
			direction = Direction.up;
			if (debugLogging) Log.d("Info", "HintHand moveHandDown UP4  < pos " + hintHand.position.y );
		} else {
			if (debugLogging) Log.d("Info", "HintHand moveHandDown DOWN ");
			hintHand.position.y -= 1.0F * deltaTime;
			if (hintHand.position.y <= d.row) {
				hintHand.position.y = o.row;
			}
			direction = Direction.down;
		}
	}
	
	public HintHand(ChibbleGrid board) {
		this.board = board;
		started = false;
		hintHand = new Sprite(0, 0,1, 1);
		tmpCell = new Point();
		direction = Direction.none;
		
	}
	
	/**
	 * Parks the sprite off the board at (-1, -1) and clears started, so the next trackHand places
	 * it afresh.
	 */
	public void reset() {
		hintHand.position.x = -1;
		hintHand.position.y = -1;
		started = false;
	}

	/**
	 * The first call only places the hand on p; later calls move it from p toward q, which
	 * moveHand takes as d.
	 */
	public void trackHand(float deltaTime, Point p, Point q) {
				if (!started) {
					hintHand.position.x = p.col;
					hintHand.position.y = p.row;
					started = true;
				} else {				
					moveHand(deltaTime, q, p);
				}
	}
		
	public void updateFromGame(float deltaTime, GameContext ctrl) {
		// 1001 and 1002 are LevelController's no-level and none-left values, so no hint entry is
		// read for them.
		int lastLevel = ctrl.levelController.getIndex();
		if (lastLevel != 1001) {
			if (lastLevel != 1002) {
				trackHand(deltaTime, ctrl.levelLoader.hints[lastLevel].topLeft, ctrl.levelLoader.hints[lastLevel].bottomRight);
			}
		}
	}
	
	/**
	 * Unlike reset, leaves the sprite where it is, and also clears the static BoardState.dirty
	 * flag.
	 */
	public void stop() {
		BoardState.dirty = false;
		started = false;
	}
	
}
