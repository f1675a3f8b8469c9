/*
 * Keeps the column-major tile array and turns touches into fractional board coordinates. selectAt
 * scans for the first tile whose bounds contain the touch, marks it MOVING and records it as
 * selected. updatePosition follows the drag and keeps its offset from the nearest cell.
 * releaseSelection hands the selected cell to SnapController, snaps every tile's position to its
 * indices and sets idle tiles to WAIT_DIRTY. The static state, animating, falling and locked
 * fields are shared by every instance, and the constructor resets state to allWaiting.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.TouchPoint;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.gl.Camera;
import au.com.torromex.chibbleMatch.framework.math.Collision;
import au.com.torromex.chibbleMatch.framework.math.Rect;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;


public class ChibbleGrid {
    /**
     * Both are set to -1 by releaseSelection.
     */
    public int selectedCol;
    public int selectedRow;

    public float dragX;
    public float dragY;
    /**
     * The drag's distance from the nearest whole cell, roughly -0.5 to 0.5 on each axis.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Ten reusable points, indexed by TouchPoint.clickCount.
     */
    public TouchPoint[] particles;
    public boolean active;

    /**
     * Indexed [column][row]. Sized lastColumn+1 by lastRow+1 but filled through setCell, and loops
     * over it need every slot non-null.
     */
    public final Tile[][] cells;

    public static GridState state;
    public static boolean animating = false;
    public static boolean falling = false;
    public static boolean locked = false;

    /**
     * Screen x is scaled to view width, multiplied by zoom, then the board offset is subtracted.
     * With width 480, viewWidth 10, zoom 1 and offset 0.5, x 240 gives 4.5.
     */
    public static float toColumn( float x, Camera camera ) {
        float tempX;
        tempX = x / camera.graphics.getWidth();
        tempX *= GameSettings.viewWidth;
        tempX *= ( camera.zoom );
        tempX -= GameSettings.boardOffsetX;
        return tempX;

    }

    public static boolean isFallingSoundState() {
        return ( state == GridState.fallingSound );
    }



    /**
     * Screen y grows downward, so the view value is flipped against lastRow with a 2.7 shift. With
     * height 800, viewHeight 16 and lastRow 7, y 400 gives 8, then 7 - 5.3 = 1.7.
     */
    private static float toRow( float y, Camera camera ) {
        float tempY;
        tempY = y / camera.graphics.getHeight();
        tempY *= GameSettings.viewHeight;
        tempY = GameSettings.lastRow - ( tempY - 2.7F );
        return tempY;
    }


    private Rect getCellBody( int x, int y ) {
        // Returns the tile's own bounds object.
        return cells[x][y].bounds;
    }

    public enum GridState {
        allWaiting,
        fallingSound,
        match,
        falling
    }

    public ChibbleGrid() {
        cells = new Tile[ GameSettings.lastColumn + 1 ][ GameSettings.lastRow + 1 ];
        active = false;
        particles = new TouchPoint[ 10 ];
        for ( int i = 0; i < 10; i++ ) {
            particles[i] = new TouchPoint();
        }

        state = GridState.allWaiting;
    }

    /**
     * A hit on a REGENERATE tile still counts as chosen and ends the search, but that tile is
     * neither made MOVING nor selected.
     */
    private boolean pickCell( int x, int y ) {
        boolean chosen = false;

        if ( Collision.pointInRect( getCellBody( x, y ), dragX, dragY ) ) {
            if ( cells[x][y].state != Tile.TileState.REGENERATE ) {
                cells[x][y].state = Tile.TileState.MOVING;
                setSelected( x, y );
            }
            chosen = true;
        }
        return chosen;
    }

    private void updateOffsets() {
        // dragX 3.7 rounds to 4, giving an offset of -0.3.
        offsetX = dragX - Math.round( dragX );
        offsetY = dragY - Math.round( dragY );
    }

    public void setSelected( int x, int y ) {
        selectedCol = x;
        selectedRow = y;
    }


    public void setCell( int x, int y, Tile t ) {
        cells[x][y] = t;
    }

    public void updatePosition( TouchEvent event, Camera camera ) {
        dragX = toColumn( event.x, camera );
        dragY = toRow( event.y, camera );
        updateOffsets();
    }


    public void releaseSelection() {

        SnapController.hintShown = false;

        // The pending cell is copied before selectedCol and selectedRow are reset to -1 below.
        SnapController.pendingX = selectedCol;
        SnapController.pendingY = selectedRow;

        particles[ TouchPoint.clickCount ].setFromFloat( selectedCol + SnapController.offsetY, selectedRow + SnapController.offsetX );

        selectedCol = -1;
        selectedRow = -1;

        // Every tile's position snaps to its indices. Tiles in REGENERATE, FALLING or MATCH keep
        // their state, and the rest become WAIT_DIRTY.
        for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
            for ( int j = 0; j <= GameSettings.lastRow; j++ ) {
                cells[i][j].position.x = i;
                cells[i][j].position.y = j;
                if ( cells[i][j].state != Tile.TileState.REGENERATE &&
                        cells[i][j].state != Tile.TileState.FALLING &&
                        cells[i][j].state != Tile.TileState.MATCH ) {
                    cells[i][j].state = Tile.TileState.WAIT_DIRTY;
                }
            }
        }


    }

    public boolean selectAt( TouchEvent event, Camera c ) {
        boolean picked = false;
        dragX = toColumn( event.x, c );
        dragY = toRow( event.y, c );

        // The touch is recorded and hintShown set even if no tile is hit.
        particles[TouchPoint.clickCount].setFromFloat( dragX, dragY );
        SnapController.hintShown = true;

        // Scans row by row, left to right, and returns on the first tile whose bounds hold the
        // point.
        for ( int j = 0; j <= GameSettings.lastRow; j++ ) {
            for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
                if ( pickCell( i, j ) ) {
                    picked = true;
                    return picked;
                }
            }
        }
        return picked;
    }

    public void clearAllMatchFlags() {
        for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
            for ( int j = 0; j <= GameSettings.lastRow; j++ ) {
                cells[i][j].clearMatchFlags();
            }
        }
    }
}
