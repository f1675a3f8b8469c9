/*
 * Copies a level's lock layout into the tiles' lockState and answers whether a row or column is
 * blocked. A line counts as blocked by its own locked tiles, or, through flagged tiles, by locked
 * tiles in the next line.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;

public class LockChecker {

    public enum LockState {
        FREE,
        FALLING,
        LOCKEDSOUND,
        LOCKED
    }

    /**
     * Source of both the lock table and the board that gets written.
     */
    private GameContext level;

    public LockChecker( GameContext level ) {
        this.level = level;
    }

    /**
     * Value 1 gives LOCKED and any other value gives FREE. The table's first index runs board rows
     * from the top down and its second runs columns, so lockValues[n][0][3] sets the tile at
     * column 3 in the top row. Indexes stay in range only when lastRow equals lastColumn.
     */
    public void updateLockStates( int levelNum ) {
        int row = GameSettings.lastRow;
        for (int i = 0; i <= GameSettings.lastColumn; i++) {
            for (int j = 0; j <= GameSettings.lastRow; j++) {
                if (level.levelLoader.lockValues[levelNum][i][j] == 1) {
                    level.board.cells[j][row].lockState = LockState.LOCKED;
                } else {
                    level.board.cells[j][row].lockState = LockState.FREE;
                }
            }
            row--;
        }
    }


    /**
     * A row counts as locked if any cell in it is locked, or if a flagP cell has a locked cell in
     * the row above or a flagR cell has one in the row below.
     */
    public boolean isRowBlocked( int y, Tile[][] cells ) {
        boolean checkAbove = false;
        boolean checkBelow = false;
        for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
            if ( cells[i][y].isLocked() ) {
                return true;
            }
            if ( cells[i][y].flagP ) {
                checkAbove = true;
            }
            if ( cells[i][y].flagR ) {
                checkBelow = true;
            }
        }
        // In the top row the check above is skipped, and in row 0 the check below is skipped.
        if ( checkAbove && y < GameSettings.lastRow ) {
            for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
                if (cells[i][y+1].isLocked()) {
                    return true;
                }
            }
        }
        if ( checkBelow && y > 0 ) {
            for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
                if (cells[i][y-1].isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule for a column: flagP checks column x+1 and flagQ checks column x-1.
     */
    public boolean isColumnBlocked( int x, Tile[][] cells ) {
        boolean checkRight = false;
        boolean checkLeft = false;
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            if ( cells[x][i].isLocked() ) {
                return true;
            }
            if ( cells[x][i].flagP ) {
                checkRight = true;
            }
            if ( cells[x][i].flagQ ) {
                checkLeft = true;
            }
        }
        // In the last column the check to the right is skipped, and in column 0 the check to the
        // left is skipped.
        if ( checkRight && x < GameSettings.lastColumn ) {
            for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
                if (cells[x+1][i].isLocked()) {
                    return true;
                }
            }
        }
        if ( checkLeft && x > 0 ) {
            for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
                if (cells[x-1][i].isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }
}
