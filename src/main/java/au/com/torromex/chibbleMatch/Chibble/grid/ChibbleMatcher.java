/*
 * Inspects and clears the flagP, flagQ, flagR and flagS markers on grid tiles and handles the 2×2
 * blocks anchored at flagP tiles. regenerateRow marks such blocks REGENERATE for the faller.
 * clearRow gives each block a match colour and raises the static matchCount, which resetCell
 * lowers per cleared tile. checkAndClear runs the row, column and per-cell tests and, if any is
 * true, clears every cascading tile. realignGiant swaps tiles within a column toward the row of a
 * flagQ tile in the next column. The matchCount, resolving and highlightColor statics are shared
 * across instances.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class ChibbleMatcher {
    private final ChibbleGrid grid;

    private Tile selectedCell;

    private static BallColor highlightColor;

    /**
     * Goes up once per block tagged by clearRow and down once per tile reset, never below zero.
     */
    public static int matchCount = 0;

    public static boolean resolving = false;

    public ChibbleMatcher( ChibbleGrid g ) {

        grid = g;
    }

    private void swapCells( int x0, int y0, int x1, int y1, Tile[][] cells ) {
        // If any coordinate is out of range the swap is skipped with no signal. Only references in
        // the given array move.
        if ( y0 >= 0 && y0 <= GameSettings.lastRow ) {
            if ( y1 >= 0 && y1 <= GameSettings.lastRow ) {
                if ( x0 >= 0 && x0 <= GameSettings.lastColumn ) {
                    if ( x1 >= 0 && x1 <= GameSettings.lastColumn ) {
                        Tile temp = cells[x0][y0];
                        Tile current = cells[x1][y1];
                        cells[x0][y0] = current;
                        cells[x1][y1] = temp;
                    }
                }
            }
        }
    }


    /**
     * Arguments are ordered (maxX, maxY, y, x). The result is true if the top tile of column x has
     * flagP, or the tile's flag lacks its partner. The partners are: flagP with flagQ at x+1 and
     * flagR at y+1, flagQ with flagS at y+1 and flagP at x-1, flagR with flagP at y-1 and flagS at
     * x+1, and flagS with flagQ at y-1 and flagR at x-1. It is also true if a flagged tile is not
     * cascading, or a cascading tile has no flag.
     */
    private boolean canFall( int maxX, int maxY, int y, int x ) {
        Tile current = grid.cells[x][y];
        Tile target = grid.cells[x][maxY];

        boolean floating = current.cascading;

        return ( target.flagP || ( current.flagP && x < maxX && !grid.cells[x+1][y].flagQ ) ||
                ( current.flagP && y < maxY && !grid.cells[x][y+1].flagR )  ||
                ( current.flagQ && y < maxY && !grid.cells[x][y+1].flagS ) ||
                ( current.flagQ && x > 0 && !grid.cells[x-1][y].flagP ) ||
                ( current.flagR && y > 0 && !grid.cells[x][y-1].flagP ) ||
                ( current.flagR && x < maxX && !grid.cells[x+1][y].flagS ) ||
                ( current.flagS && y > 0 && !grid.cells[x][y-1].flagQ ) ||
                ( current.flagS && x > 0 && !grid.cells[x-1][y].flagR ) ||
                ( current.flagP && !floating ) ||
                ( current.flagR && !floating ) ||
                ( current.flagQ && !floating ) ||
                ( current.flagS && !floating ) ||
                ( floating && !current.flagP && !current.flagR && !current.flagQ && !current.flagS )
        );
    }

    public static boolean hasAnyFlag( Tile t ) {
        // True if any of the five markers is set.
        return (
                t.cascading ||
                t.flagP || t.flagQ || t.flagR || t.flagS
        );
    }

    /**
     * Despite the name, it walks indices 0 to maxX-1 of the given array and of column 0. It is
     * true if the array's tile has flagR or flagP, or column 0's tile has flagS or flagQ. With
     * needsResolve's arguments, that is the last column and every row but the top.
     */
    private boolean rowHasMatch( Tile[] chibbles, int maxX ) {
        for ( int i = 0; i < maxX; i++ ) {
            if ( chibbles[i].flagR || chibbles[i].flagP || grid.cells[0][i].flagS || grid.cells[0][i].flagQ ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first matching flag is handled, and only on a non-cascading tile not at the edge it
     * points past. It clears that flag and its partner's: flagP with flagR above, flagR with flagP
     * below, flagS with flagQ below, or flagQ with flagS above. moved is always cleared.
     */
    private void resolveCell( int x, int y ) {
        if ( grid.cells[x][y].flagP && !grid.cells[x][y].cascading && y < GameSettings.lastRow ) {
                grid.cells[x][y].flagP = false;
                grid.cells[x][y+1].flagR = false;
        } else if ( grid.cells[x][y].flagR && !grid.cells[x][y].cascading && y > 0 ) {
                grid.cells[x][y-1].flagP = false;
                grid.cells[x][y].flagR = false;
        } else if ( grid.cells[x][y].flagS && !grid.cells[x][y].cascading && y > 0 ) {
                grid.cells[x][y].flagS = false;
                grid.cells[x][y-1].flagQ = false;
        } else if ( grid.cells[x][y].flagQ && !grid.cells[x][y].cascading && y < GameSettings.lastRow ) {
                grid.cells[x][y+1].flagS = false;
                grid.cells[x][y].flagQ = false;
        }
        grid.cells[x][y].moved = false;
    }

    public static void resetCell( Tile t ) {
        t.flagP = false;
        t.flagQ = false;
        t.flagR = false;
        t.flagS = false;
        t.cascading = false;

        // The count drops once per tile reset, not per block, and the floor keeps it from going
        // negative.
        matchCount--;
        if ( matchCount < 0 ) {
            matchCount = 0;
        }
    }

    private boolean hasMatchAt( int x, int y ) {
        // Tries canFall on every tile with row ≤ y and column ≤ x, returning on the first true.
        // With the last column and last row, that covers the whole grid.
        for ( int i = 0; i < y + 1; i++ ) {
            for ( int j = 0; j < x + 1; j++ ) {
                if ( canFall( x, y, i, j ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean needsResolve() {
        //check for rows and columns
        int x = GameSettings.lastColumn;
        int y = GameSettings.lastRow;
        // The tests short-circuit left to right, so later scans are skipped once one is true.
        return ( rowHasMatch( grid.cells[x], y ) || columnHasMatch( x, y ) || hasMatchAt( x, y ) );
    }

    private boolean columnHasMatch( int maxX, int maxY ) {
        // Covers columns 0 to maxX-1. It is true on flagP or flagQ in the top row, or flagR or
        // flagS in row 0.
        for ( int i = 0; i < maxX; i++ ) {
            if ( grid.cells[i][maxY].flagP || grid.cells[i][maxY].flagQ || grid.cells[i][0].flagR || grid.cells[i][0].flagS ) {
                return true;
            }
        }
        return false;
    }

    private void shiftLeft( int x, int y ) {
        // The last column is rejected because the search reads column x+1.
        if ( x >= GameSettings.lastColumn || x < 0 || y < 0 || y > GameSettings.lastRow ) {
            return;
        }
        int start = -1;

        // Searches downward from y for flagQ in column x+1, then bubbles the tile at that row up
        // to y+1. With start 2 and y 4, the tile at 2 ends at 5. When y is the top row, swapCells
        // skips the last step.
        for ( int i = y; i >= 0; i-- ) {
            if ( grid.cells[x+1][i].flagQ ) {
                start = i;
                break;
            }
        }
        if ( start != -1 ) {
            for ( int i = start; i <= y; i++ ) {
                swapCells( x, i, x, i+1, grid.cells );
            }
        } else {
            // If no flagQ lies at or below y, the search is retried upward.
            shiftRight( x, y );
        }
    }

    private void shiftRight( int x, int y ) {
        if ( x >= GameSettings.lastColumn || x < 0 || y < 0 || y > GameSettings.lastRow ) {
            return;
        }
        int start = -1;

        // Searches upward from y, then bubbles the tile at y up to one past the found row. With y
        // 1 and start 3, the tile at 1 ends at 4.
        for ( int i = y; i <= GameSettings.lastRow; i++ ) {
            if ( grid.cells[x+1][i].flagQ ) {
                start = i;
                break;
            }
        }
        if ( start != -1 ) {
            for ( int i = y; i <= start; i++ ) {
                swapCells( x, i, x, i+1, grid.cells );
            }
        }
    }

    public void checkAndClear() {
        if ( !needsResolve() ) {
            return;
        }
        resetFlagged();
    }

    public void clearRow( int x ) {
        // Each flagP tile that is not regenCascade and not on the last column or top row tags its
        // 2×2 block (x..x+1, i..i+1) and counts once. When highlightColor is null, RED is used.
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            if ( grid.cells[x][i].flagP && !grid.cells[x][i].regenCascade ) {
                if ( x != GameSettings.lastColumn && i != GameSettings.lastRow ) {
                    BallColor color = highlightColor;
                    if ( highlightColor == null ) {
                        color = BallColor.RED;
                    }
                    grid.cells[x][i].matchType = color;
                    grid.cells[x+1][i].matchType = color;
                    grid.cells[x][i+1].matchType = color;
                    grid.cells[x+1][i+1].matchType = color;
                    matchCount++;
                }
            }
        }
    }

    public void realignGiant( int x, int y ) {
        selectedCell = grid.cells[x][y];
        // It acts only when the tile has flagP, is not in the last column and its right neighbour
        // lacks flagQ.
        if ( selectedCell.flagP && x < GameSettings.lastColumn ) {
            if ( !grid.cells[x+1][y].flagQ ) {
                shiftLeft( x, y );
            }
        }
    }

    public void resetFlagged() {
        // Goes row by row and resets every cascading tile, lowering matchCount once each.
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            for ( int j = 0; j <= GameSettings.lastColumn; j++ ) {
                selectedCell = grid.cells[j][i];

                if ( selectedCell.cascading ) {
                    resetCell( selectedCell );
                }
            }
        }
    }

    public void regenerateRow( int x ) {
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            // Blocks on the last column or top row are not marked, but SnapController.active is
            // still cleared for every flagP tile that is not regenCascade.
            if ( grid.cells[x][i].flagP ) {
                if ( !grid.cells[x][i].regenCascade ) {
                    if ( x != GameSettings.lastColumn && i != GameSettings.lastRow ) {
                        grid.cells[x][i].state = Tile.TileState.REGENERATE;
                        grid.cells[x+1][i].state = Tile.TileState.REGENERATE;
                        grid.cells[x][i+1].state = Tile.TileState.REGENERATE;
                        grid.cells[x+1][i+1].state = Tile.TileState.REGENERATE;

                    }
                    SnapController.active = false;
                }
            }
        }
    }

    public void resolveRow( int y ) {
        // Runs resolveCell on every tile of row y, left to right.
        for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
            resolveCell( i, y );
        }

    }

    public void resolveColumn( int x ) {
        // Runs resolveCell on every tile of column x, bottom to top.
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            resolveCell( x, i );
        }

    }

}
