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

    private GameContext level;

    public LockChecker( GameContext level ) {
        this.level = level;
    }

    /**
     * Lock data is read per level as [i][j] and stored at board.cells[j][row], with row counting
     * down from lastRow as i increases, so the data appears flipped vertically.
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
    public boolean canLockColumn( int y, Tile[][] cells ) {
        boolean needsLeft = false;
        boolean needsRight = false;
        for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
            if ( cells[i][y].isLocked() ) {
                return true;
            }
            if ( cells[i][y].flagP ) {
                needsLeft = true;
            }
            if ( cells[i][y].flagR ) {
                needsRight = true;
            }
        }
        if ( needsLeft && y < GameSettings.lastRow ) {
            for ( int i = 0; i <= GameSettings.lastColumn; i++ ) {
                if (cells[i][y+1].isLocked()) {
                    return true;
                }
            }
        }
        if ( needsRight && y > 0 ) {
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
    public boolean canLockRow( int x, Tile[][] cells ) {
        boolean needsUp = false;
        boolean needsDown = false;
        for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
            if ( cells[x][i].isLocked() ) {
                return true;
            }
            if ( cells[x][i].flagP ) {
                needsUp = true;
            }
            if ( cells[x][i].flagQ ) {
                needsDown = true;
            }
        }
        if ( needsUp && x < GameSettings.lastColumn ) {
            for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
                if (cells[x+1][i].isLocked()) {
                    return true;
                }
            }
        }
        if ( needsDown && x > 0 ) {
            for ( int i = 0; i <= GameSettings.lastRow; i++ ) {
                if (cells[x-1][i].isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }
}
