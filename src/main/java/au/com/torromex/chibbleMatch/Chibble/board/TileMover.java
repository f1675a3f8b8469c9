package au.com.torromex.chibbleMatch.Chibble.board;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;

import java.util.Random;

/**
 * 
 * Sets the move offsets of tiles, either randomly or towards the selected cell.
 * 
 */
public class TileMover {
	Random random;
	GameContext context;
	ChibbleGrid board;
	Tile currentTile;

	public TileMover(GameContext context) {
		this.context = context;
		this.board = context.board;
		this.random = new Random();
	}

	/*
	 * Resets the given tile's move offset, then shifts the current tile's
	 * offset in a random direction
	 */

	private void assignOffset(Tile oldTile) {
		// When called from this class, oldTile is the same object as currentTile, so the offset is
		// reset to zero before the random step is added.
		oldTile.moveDelta = 0;
		// moveDelta encodes a grid step: plus or minus 1 is one column, plus or minus 10 one row,
		// and 9 or 11 a diagonal. 0 and 9 leave the offset unchanged.
		switch (randomDirection()) {
		case 1:
			currentTile.moveDelta--;
			break;
		case 2:
			currentTile.moveDelta++;
			break;
		case 3:
			currentTile.moveDelta += 10;
			break;
		case 4:
			currentTile.moveDelta -= 10;
			break;
		case 5:
			currentTile.moveDelta -= 11;
			break;
		case 6:
			currentTile.moveDelta -= 9;
			break;
		case 7:
			currentTile.moveDelta += 11;
			break;
		case 8:
			currentTile.moveDelta += 9;
			break;
		case 9:
			currentTile.moveDelta += 0;
			break;
		}

	}

	/**
	 * Picks one of ten directions, 0 to 9, for a move offset
	 */
	private int randomDirection() {
		return random.nextInt(10);
	}

	/**
	 * 
	 * Randomly assigns a move offset to every tile
	 */
	public void randomizeOffsets() {

		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				currentTile = board.cells[x][y];
				assignOffset(currentTile);
			}
		}
	}

	/**
	 * Aims each tile's move at the selected cell
	 */
	public void centerOffsets() {
		// get the center tile and move all the tiles towards it

		int cx, cy;
		// The selected column is shifted by SnapController.offsetY and the row by offsetX; the
		// axes are crossed exactly as they are written here.
		cx = board.selectedCol + SnapController.offsetY;
		cy = board.selectedRow + SnapController.offsetX;

		for (int y = 0; y <= GameSettings.lastRow; y++) {
			for (int x = 0; x <= GameSettings.lastColumn; x++) {
				// Every cell gets a delta of at most one column and one row towards the centre
				// cell; the centre cell itself gets 0.
				board.cells[x][y].moveDelta = 0;
				// now figure out the horizontals
				if (x < cx) {
					board.cells[x][y].moveDelta--;
				}

				if (x > cx) {
					board.cells[x][y].moveDelta++;
				}

				if (y < cy) {
					board.cells[x][y].moveDelta += 10;
				}

				if (y > cy) {
					board.cells[x][y].moveDelta -= 10;
				}

			}

		}

	}

	/**
	 * Sometimes picks a random tile and gives it a new random move offset
	 */
	public void pickRandomTile() {

		// Drawing from 20 values means a tile is picked only when the result is at most
		// lastColumn; otherwise the call does nothing.
		int randomX = random.nextInt(20);
		if(randomX<=GameSettings.lastColumn){
			int randomY = random.nextInt(GameSettings.lastRow + 1);
			currentTile = board.cells[randomX][randomY];
			assignOffset(currentTile);
		}

	}
}
