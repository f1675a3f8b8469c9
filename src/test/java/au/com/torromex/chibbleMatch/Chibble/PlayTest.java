package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.torromex.chibbleMatch.Chibble.board.LevelController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: the moves, the rules they rest on, and the way on to the next level. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void nextLevelSkipsSolvedLevelsAndEndsAtTheLast() {
        LevelController levels = new GameDriver().context().levelController;
        levels.cells.setFlag(true, 0, 1);
        levels.cells.setFlag(true, 0, 2);
        levels.setIndex(0);
        levels.hint();
        levels.nextIndex();
        assertEquals(3, levels.getIndex());
        levels.hint();
        levels.nextIndex();
        assertTrue(levels.isFinished());
    }
}
