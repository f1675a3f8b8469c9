package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.board.LevelController;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen.GameState;
import au.com.torromex.chibbleMatch.Chibble.grid.MoveHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level screen's undo (72, 48) and redo (248, 48) buttons and the top bar's level slots
 * (slot 1 left of the centre at (77, 84), slot 3 right of it at (268, 84)).
 */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Test
    public void undoTwiceThenRedoOnce() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 0);
        // colours() gives the board as text, so boards are compared by string equality.
        String start = driver.colours();
        driver.dragCells(2, 5, 3, 5);
        String first = driver.colours();
        driver.dragCells(2, 4, 3, 4);
        // The first undo returns to the board after the first drag.
        driver.tap(72, 48);
        assertEquals(first, driver.colours());
        driver.tap(72, 48);
        assertEquals(start, driver.colours());
        // The second undo reaches the starting board, the first step of the history.
        assertTrue(MoveHistory.atFirstStep);
        driver.tap(248, 48);
        assertEquals(first, driver.colours());
        // The board has moved again, so the hint hand is no longer drawn.
        assertFalse(MoveHistory.atFirstStep);
    }

    @Test
    public void slotLoadsTheNeighbouringLevelAndBack() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 2);
        LevelController levels = driver.context().levelController;
        String level3 = driver.colours();
        driver.tap(268, 84);
        assertEquals(3, levels.getIndex());
        // Slot 1 now holds the level just left.
        assertEquals(2, levels.hintQueue.getSlot(1));
        assertEquals(1001, levels.hintQueue.getSlot(3));
        assertEquals("{BLUE,BLUE,BLUE,GREEN,GREEN,BLUE}\n{BLUE,BLUE,BLUE,GREEN,GREEN,BLUE}\n"
                + "{BLUE,BLUE,BLUE,BLUE,BLUE,BLUE}\n{GREEN,WHITE,WHITE,GREEN,GREEN,GREEN}\n"
                + "{GREEN,WHITE,WHITE,GREEN,GREEN,GREEN}\n{GREEN,GREEN,GREEN,GREEN,GREEN,GREEN}",
                driver.colours());
        driver.frames(20);
        driver.tap(77, 84);
        assertEquals(2, levels.getIndex());
        // Back on level 2, slot 3 holds level 3 again.
        assertEquals(3, levels.hintQueue.getSlot(3));
        // Back on level 3 its lock still holds row 3.
        driver.dragCells(1, 3, 2, 3);
        assertEquals(level3, driver.colours());
    }

    @Test
    public void historyEndsAndEmptySlotDoNothing() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 0);
        GameContext context = driver.context();
        String start = driver.colours();
        // Undo with no history leaves the board unchanged.
        driver.tap(72, 48);
        assertEquals(start, driver.colours());
        assertFalse(context.moveHistory.hasHistory());

        driver.dragCells(2, 5, 3, 5);
        String first = driver.colours();
        // Slot 1 is empty on the first level.
        driver.tap(77, 84);
        assertEquals(0, context.levelController.getIndex());
        assertEquals(first, driver.colours());
        // Redo with nothing undone changes nothing.
        driver.tap(248, 48);
        assertEquals(first, driver.colours());
        assertFalse(context.moveHistory.canRedo());

        // The left edge of the undo button: a tap there undoes and leaves the menu button alone.
        driver.tap(56, 48);
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
        assertEquals(start, driver.colours());
        assertTrue(context.moveHistory.canRedo());
        driver.dragCells(2, 4, 3, 4);
        // A new move after an undo drops the redo step.
        assertFalse(context.moveHistory.canRedo());
        String second = driver.colours();

        // A drag that ends on the undo button does not undo.
        driver.drag(82.6f, 304, 72, 48);
        assertNotEquals(second, driver.colours());
    }
}
