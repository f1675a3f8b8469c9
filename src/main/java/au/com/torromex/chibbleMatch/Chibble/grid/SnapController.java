/*
 * Settles tiles after a row or column drag. snapTile wraps a tile pushed past one edge onto the
 * opposite side, and restores the tile's saved position when the drag offsets show a vertical or
 * horizontal move and the tile is within half a cell of its saved column or row. Drag and snap
 * state lives in static fields that every instance shares, and checkFinished clears the offsets
 * and the moved flag once no tile is left in a snap state.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.Tile.TileState;
import au.com.torromex.chibbleMatch.Chibble.core.Effects;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

/**
 * Handles internal movement, particularly for snapping pieces
 *
 */
public class SnapController {
	
	//Game size/limits
	private static int maxColumn = GameSettings.lastColumn;
	/**
	 * Both limits are copied from GameSettings when the class loads, so later changes to the
	 * settings are not seen here.
	 */
	private static int maxRow = GameSettings.lastRow;	

	//Flags
	public static boolean sliding=false;
	public static boolean hintShown=false;
	public static boolean active=false;
	
	//Immediate requests
	public static int pendingX=-1;
	public static int pendingY=-1;

	public static boolean snapLeft=false;
	public static boolean snapRight=false;
	public static boolean snapUp=false;
	public static boolean snapDown=false;

	public static boolean dragging=false;
	public static int offsetX=0;
	public static int offsetY=0;


	public static boolean moved=false;	
	public static boolean solved=false;	

	//Changes to board
	public static boolean dropped=false;

	//Business state
	private static int[] columnCounts = new int[maxColumn+1];
	private static int[] rowCounts = new int[maxRow+1];
	private ChibbleMatcher listener;
	private ChibbleGrid grid;
	private Effects puzzle;
	
	
	private static Tile[] rowTiles = new Tile[maxRow + 1];
	private static Tile[] columnTiles = new Tile[maxColumn + 1];
	
	public SnapController(ChibbleGrid grid, ChibbleMatcher listener, Effects puzzle) {
		sliding=false;
		this.listener=listener;
		this.grid=grid;
		this.puzzle=puzzle;
	}
	
	
	/**
	 * Clears only the four direction requests; the offsets and moved are cleared by reset.
	 */
	public static void resetFlags() {
		snapDown=false;
		snapUp=false;
		snapRight=false;
		snapLeft=false;
	}
	
	private boolean canSnap(Tile tile) {
		return tile.isInOneOfFourStates(TileState.SNAP_LEFT,TileState.SNAP_RIGHT,TileState.SNAP_UP,TileState.SNAP_DOWN);
	}
	
	/**
	 * Moves a position more than half a cell past an edge to the other side: with maxColumn 5, x =
	 * 5.7 becomes -0.3 and x = -0.6 becomes 5.4. Each call corrects at most one board width per
	 * axis.
	 */
	private Tile wrapPosition(Tile gridPiece) {
		if (gridPiece.position.x>maxColumn+0.5f) {
			gridPiece.position.x -= maxColumn+1;
		}
		if (gridPiece.position.x<-0.5f) {
			gridPiece.position.x += maxColumn+1;
		}
		if (gridPiece.position.y>maxRow+0.5f) {
			gridPiece.position.y -= maxRow+1;
		}
		if (gridPiece.position.y<-0.5f) {
			gridPiece.position.y += maxRow+1;
		}
		
		return gridPiece;
	}

	private boolean noTileCanSnap() {
		boolean result = true;
		for (int x=0;x<=maxColumn;x++ ) {
			for (int y=0;y<=maxRow;y++ ) {
				Tile gridPiece=grid.cells[x][y];
				if (canSnap(gridPiece)) {
					result=false;
					break;
				}
			}
		}
		return result;
	}

	public void snapAll() {
		for (int x=0;x<=maxColumn;x++ ) {
			for (int y=0;y<=maxRow;y++ ) {
				snapTile(grid.cells[x][y]);
			}
		}
	}


	public void snapTile(Tile gridPiece) {
		if (canSnap(gridPiece)) {
			gridPiece=wrapPosition(gridPiece);
			// savedX within half a cell means the tile is still in its own column, and a non-zero
			// offsetY means the drag was vertical; the next branch makes the same test for rows
			// with offsetX.
			if (((gridPiece.savedX<=gridPiece.position.x+0.5f) && (gridPiece.savedX>=gridPiece.position.x-0.5f)) && (offsetY>0 || offsetY<0) ) {
				//snap piece vertically
				gridPiece.restorePosition();	
			} else if (((gridPiece.savedY<=gridPiece.position.y+0.5f) && (gridPiece.savedY>=gridPiece.position.y-0.5f)) && (offsetX>0 || offsetX<0) )   {
				//snap piece horizontally
				gridPiece.restorePosition();	
			} else {
				//not at a snap position
				gridPiece.outOfBounds=false;
			}
		}
	}

	/**
	 * Does nothing unless combos are shown, a move happened and an offset is still non-zero; reset
	 * then runs once no tile is in a snap state.
	 */
	public void checkFinished() {
		if (GameSettings.showCombo && moved) {
			if ((offsetY!=0) || (offsetX!=0)) {
				//If we have at least one tile in a position that can slide, then we're still sliding them.
				if (noTileCanSnap()) {
					//We're finished sliding tiles
					reset();
				}
			}
		}
	}

	public void reset() {
		offsetY=0;
		offsetX=0;
		moved=false;
		sliding = false;
	}

}
