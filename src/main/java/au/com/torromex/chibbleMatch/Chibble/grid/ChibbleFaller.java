/*
 * Drops tiles down their columns after matches and lands them. updateFall is called per cell. When
 * it meets a REGENERATE tile with showBackground on, processColumn compacts that column.
 * Compacting sends removed tiles above the top row, aimed at the top slots, while the rest keep
 * their order and slide toward row 0. Every tile in the column is set FALLING. Later calls run
 * checkHit, which lands a tile once position.y reaches savedY, or bounces it. The cell field is
 * scratch state set before resetFall and bounce read it, and columnBuffer is static, shared by
 * every instance.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class ChibbleFaller {
    /**
     * Tile under work, set by updateFall or checkHit. resetFall and bounce act on it, so it must
     * be set first.
     */
    private Tile cell;
    private ChibbleGrid grid;
    private ChibbleMatcher matcher;

    /**
     * One slot per row. It is static, so every instance shares it.
     */
    private static Tile[] columnBuffer = new Tile[ GameSettings.lastRow + 1 ];


    public ChibbleFaller( ChibbleGrid g , ChibbleMatcher matcher ) {
        grid = g;
        this.matcher = matcher;
    }


    private void resetFall() {
        // savedY is read before being cleared to -1, so the tile snaps onto its landing row.
        cell.position.y = cell.savedY;
        cell.savedX = -1;
        cell.savedY = -1;

        cell.landed = true;
    }


    private void processColumn( int x ) {
        // The column needs the extra block handling if any tile in it has flagP.
        boolean hasGiant = false;
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            if ( grid.cells[x][i].flagP ) {
                hasGiant = true;
                break;
            }
        }
        if ( hasGiant ) {
            // regenerateRow marks each flagP tile's 2×2 block REGENERATE, and that block also
            // covers column x+1. So x+1 is compacted too, unless x is the last column.
            matcher.regenerateRow(x);
        }
        compactColumn( x );
        if ( hasGiant && x < GameSettings.lastColumn ) {
            compactColumn( x+1 );
        }
        if ( hasGiant ) {
            // clearRow runs after compacting, so it reads flagP at the tiles' new slots.
            matcher.clearRow( x );
        }
    }


    private void bounce() {
        // Reverses vertical speed and takes off bounceOffset. A speed of -5 with an offset of 1
        // becomes 4.
        cell.velocity.y = -cell.velocity.y - GameSettings.bounceOffset;
    }





    /**
     * Worked case with lastRow 4 and rows 1 and 3 MATCH, giving count 2. Row 0 gets savedY 0, row
     * 2 gets 1 and row 4 gets 2. Row 1 starts at y 5 aiming at 3, and row 3 starts at y 6 aiming
     * at 4. The savedY values always form a permutation of 0..lastRow.
     */
    private void compactColumn( int x ) {
        int count = 0;
        for (int i = 0; i <= GameSettings.lastRow; i++) {
            // The column is copied first because the final loop overwrites grid.cells[x] in place.
            columnBuffer[i] = grid.cells[x][i];
            if (grid.cells[x][i].state == Tile.TileState.REGENERATE || grid.cells[x][i].state == Tile.TileState.MATCH) {
                count++;
            }
        }

        //compact column
        int fallingIndex = 0;
        int staticIndex = 0;

        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {

            if ( columnBuffer[i].state == Tile.TileState.REGENERATE || columnBuffer[i].state == Tile.TileState.MATCH ) {
                // Removed tiles are stacked above the top row in their old order, so each falls
                // into its own top slot.
                columnBuffer[i].position.y = GameSettings.lastRow + 1 + fallingIndex;

                columnBuffer[i].savedY = GameSettings.lastRow - count + fallingIndex + 1;
                columnBuffer[i].resetMatchType();

                fallingIndex++;
            } else {
                columnBuffer[i].savedY = staticIndex;
                staticIndex++;
            }
            // Every tile in the column, moved or not, is set FALLING with zero speed. startFall
            // indexes columnBuffer, not grid.cells.
            startFall( x, i );
        }
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            // Each savedY is distinct, so every slot in the column is written exactly once.
            grid.cells[x][columnBuffer[i].savedY] = columnBuffer[i];
        }
    }


    private boolean isEmptyOrOutside( int x, int y ) {
        // Out-of-range coordinates and null cells both count as empty.
        return ( x < 0 || x > GameSettings.lastColumn || y < 0 || y > GameSettings.lastRow || grid.cells[x][y] == null );
    }


    private void checkHit( int x, int y ) {
        if ( isEmptyOrOutside( x, y) ) {
            return;
        }
        try {
            cell = grid.cells[ x ][ y ];

            // Landed means position.y has reached or passed savedY from above.
            if ( cell.position.y <= cell.savedY ) { //LANDED
                // It bounces only when allowHint is on and the fall is faster than
                // bounceThreshold. Returning leaves the tile unlanded so it can fall again.
                if ( GameSettings.allowHint && (cell.velocity.y < -GameSettings.bounceThreshold) ) {
                    bounce();
                    return;
                }
                resetFall();
            }
        } catch (Exception e) {
            Log.d("Info", "GridDisappear checkIfChibbleHit out of bounds error");
        }
    }


    private void startFall( int x, int y ) {
        // savedX records the column, which resetFall later sets back to -1.
        columnBuffer[y].savedX = x;
        columnBuffer[y].flagE = true;
        columnBuffer[y].state = Tile.TileState.FALLING;
        columnBuffer[y].matchPending = false;
        columnBuffer[y].clearMatchFlags();
        columnBuffer[y].velocity.y = 0.0f;
        columnBuffer[y].pendingFall = true;
    }



    /**
     * Regeneration and landing run only when showBackground is on. A waiting tile always has its
     * position snapped to its grid indices.
     */
    public void updateFall(int x, int y) {
        if (isEmptyOrOutside( x, y)) {
            return;
        }
        cell = grid.cells[x][y];

        if ( GameSettings.showBackground ) {
            if ( cell.state == Tile.TileState.REGENERATE ) {
                processColumn(x);
            }
        }
        if ( cell.state == Tile.TileState.FALLING ) {
            if ( isEmptyOrOutside( x, y) ) {
                return;
            }
            if ( GameSettings.showBackground ) {
                checkHit(x, y);
            }
        }

        if ( Tile.isWaiting( cell ) ) {
            cell.position.x = x;
            cell.position.y = y;
        }
    }

}
