/*
 * Plays levels of the first package through GameDriver: a level is opened with openLevel, lines
 * are moved with dragCells or hold, and the board's colour text, GameScreen.state and the level
 * controller's solved flags are checked. Some tests also call the level controller, the solver and
 * LevelLoader directly on the running context. This reaches rules that touches alone would not
 * isolate, such as which cell flag the solver reads or where a giant's keys are stored.
 */
package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.LevelController;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.Tile.TileState;
import au.com.torromex.chibbleMatch.Chibble.core.AssetTextLoader;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen.GameState;
import au.com.torromex.chibbleMatch.Chibble.grid.LevelLoader;
import au.com.torromex.chibbleMatch.Chibble.grid.LockChecker.LockState;
import au.com.torromex.chibbleMatch.Chibble.grid.MoveHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: the moves, the rules they rest on, and the way on to the next level. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void nextLevelSkipsSolvedLevelsAndEndsAtTheLast() {
        LevelController levels = new GameDriver().context().levelController;
        // Levels 1 and 2 of package 0 are marked solved beforehand.
        levels.cells.setFlag(true, 0, 1);
        levels.cells.setFlag(true, 0, 2);
        levels.setIndex(0);
        levels.markSolved();
        levels.nextIndex();
        // After index 0, nextIndex skips solved levels 1 and 2 and lands on 3, the last of four.
        assertEquals(3, levels.getIndex());
        levels.markSolved();
        levels.nextIndex();
        // Moving on from the last level leaves the package finished rather than wrapping to index
        // 0.
        assertTrue(levels.isFinished());
    }

    @Test
    public void solvingLevelOneByTouchShowsLevelTwo() {
        GameDriver driver = new GameDriver();
        // Package 0, level index 0.
        driver.openLevel(0, 0);
        GameContext context = driver.context();
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
        // Until the first move the hint hand stands on the level's hintMovement start, cell (2, 2).
        assertTrue(MoveHistory.atFirstStep);
        // x is allowed 0.45 of a cell of leeway, while y must be exactly row 2.
        assertEquals(2, context.hintHand.hintHand.position.x, 0.45f);
        assertEquals(2, context.hintHand.hintHand.position.y, 0f);

        // One drag of cell (2, 2) one cell to the right solves level 1.
        driver.dragCells(2, 2, 3, 2);
        assertEquals(GameState.GAME_SOLVED, GameScreen.state);
        assertFalse(MoveHistory.atFirstStep);
        // Waits up to 300 frames, about five seconds at 16 ms each, for the solved state to pass
        // on to the next level.
        for (int i = 0; i < 300 && GameScreen.state != GameState.GAME_RUNNING; i++) {
            driver.frames(1);
        }
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
        // Level 0 of package 0 is now flagged solved, and index 1 is running.
        assertTrue(context.levelController.cells.getFlag(0, 0));
        assertEquals(1, context.levelController.getIndex());
        // The level end is reported once.
        assertTrue(context.levelController.consumeLevelEnd());
        assertFalse(context.levelController.consumeLevelEnd());
        // The start colours of level index 1, top row first.
        assertEquals("{RED,RED,RED,YELLOW,RED,RED}\n{BLUE,BLUE,BLUE,RED,BLUE,BLUE}\n"
                + "{GREEN,GREEN,GREEN,BLUE,GREEN,GREEN}\n{ORANGE,ORANGE,ORANGE,GREEN,ORANGE,ORANGE}\n"
                + "{PURPLE,PURPLE,PURPLE,ORANGE,PURPLE,PURPLE}\n{YELLOW,YELLOW,YELLOW,PURPLE,YELLOW,YELLOW}",
                driver.colours());
    }

    @Test
    public void holdingAColumnDragMovesOnlyThatColumnsTiles() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 0);
        Tile[][] cells = driver.context().board.cells;
        // Column 2 is dragged up one cell and held there.
        driver.hold(134, 304, 134, 251);
        // (134, 304) is cell (2, 2) by dragCells' mapping: (2 + 0.6) / 6.2 * 320 ≈ 134 and (7.7 -
        // 2) / 9 * 480 = 304; y = 251 is row 3. Cells are indexed [column][row].
        assertEquals(TileState.MOVING, cells[2][0].state);
        // Checks one cell per other column, along the diagonal.
        for (int i = 0; i <= GameSettings.lastRow; i++) {
            if (i != 2) {
                assertNotEquals(TileState.MOVING, cells[i][i].state);
            }
        }
    }

    @Test
    public void lockedCellHoldsItsRowAndColumn() {
        GameDriver driver = new GameDriver();
        // Level index 2 holds a lock.
        driver.openLevel(0, 2);
        String start = driver.colours();
        // A row drag and a column drag through the lock both leave the colours as they were.
        driver.dragCells(1, 3, 2, 3);
        driver.dragCells(3, 1, 3, 2);
        assertEquals(start, driver.colours());
        // A row without the lock moves as usual.
        driver.dragCells(2, 1, 3, 1);
        assertNotEquals(start, driver.colours());
    }

    @Test
    public void giantMovesBothLinesAndMustStandOnItsTarget() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 3);
        GameContext context = driver.context();
        // Level index 3 holds a giant: dragging row 1 from column 3 to 5 moves it two columns
        // along rows 1 and 2 together, so WHITE fills columns 3 and 4 of both rows.
        driver.dragCells(3, 1, 5, 1);
        assertTrue(driver.colours().endsWith("{GREEN,GREEN,GREEN,WHITE,WHITE,GREEN}\n"
                + "{GREEN,GREEN,GREEN,WHITE,WHITE,GREEN}\n{GREEN,GREEN,GREEN,GREEN,GREEN,GREEN}"));
        // Moving column 3 up two rows puts the giant on its target and solves the level.
        driver.dragCells(3, 1, 3, 3);
        assertEquals(GameState.GAME_SOLVED, GameScreen.state);

        // The same colours with the giant's bottom-left quarter off the target cell do not pass.
        context.solver.reset();
        // Toggling flagP on cells[3][3] alone flips the solver's result, each check starting from
        // reset.
        context.board.cells[3][3].flagP = false;
        context.solver.check(context);
        assertFalse(context.solver.isSolved());
        context.board.cells[3][3].flagP = true;
        context.solver.check(context);
        assertTrue(context.solver.isSolved());

        // A giant on the first level of a package, stored at index 0, gets its keys as on any other.
        LevelLoader first = new LevelLoader(context, new AssetTextLoader(driver.game) {
            @Override
            public String readAsset(String filename) {
                return super.readAsset(filename.replace("Level_001", "Level_004"));
            }
        }, 0);
        assertArrayEquals(first.giantStartKeys[3], first.giantStartKeys[0]);
    }

    @Test
    public void lockAtTheEndOfTheGiantsOtherLineHoldsIt() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 3);
        GameContext context = driver.context();
        String start = driver.colours();
        // The giant stands on columns 1-2, rows 1-2: a lock on the last cell of row 2 holds row 1.
        context.board.cells[5][2].lockState = LockState.LOCKED;
        // The same drag that moved the giant in the previous test now leaves the colours
        // unchanged.
        driver.dragCells(3, 1, 5, 1);
        assertEquals(start, driver.colours());
        // A lock on the top cell of column 2 holds column 1.
        context.board.cells[5][2].lockState = LockState.FREE;
        context.board.cells[2][5].lockState = LockState.LOCKED;
        // Dragging column 1 up from row 3 to 5 is held as well.
        driver.dragCells(1, 3, 1, 5);
        assertEquals(start, driver.colours());
    }
}
