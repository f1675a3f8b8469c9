/*
 * Robolectric tests that drive the game through GameDriver. One records every tile position at
 * rest, feeds an accelerometer reading of exactly 18 and then a shake, and checks that the tiles
 * move only while GameSettings.shaking is set and return exactly to rest once it clears. The other
 * loads the game under three device languages and checks which font sheet Assets.font supports
 * before a level starts.
 */
package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shaking the device wobbles the board; the device language picks the font sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /** Every tile's x and y, column by column. */
    private static float[] positions(GameDriver driver) {
        Tile[][] cells = driver.context().board.cells;
        // 6 columns by 6 rows, two floats each; tile (x, y) keeps x at 12x + 2y and y just after
        // it, so tile (1, 2) uses slots 16 and 17.
        float[] p = new float[72];
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                p[12 * x + 2 * y] = cells[x][y].position.x;
                p[12 * x + 2 * y + 1] = cells[x][y].position.y;
            }
        }
        return p;
    }

    @Test
    public void shakeWobblesTheTilesForOneCycle() {
        GameDriver driver = new GameDriver();
        // These two taps lead from the opening screen into a running level, as the next assertion
        // checks.
        driver.tap(160, 210);
        driver.tap(34, 124);
        assertEquals(GameScreen.GameState.GAME_RUNNING, GameScreen.state);
        float[] rest = positions(driver);

        // A reading of exactly 18 is not a shake.
        driver.accelerometer(0, 18);
        driver.frames(10);
        assertFalse(GameSettings.shaking);
        // A tolerance of 0 means every coordinate must match exactly, not just nearly.
        assertArrayEquals(rest, positions(driver), 0);

        driver.shake();
        driver.frames(10);
        assertTrue(GameSettings.shaking);
        float[] wobbled = positions(driver);
        for (int i = 0; i < rest.length; i += 2) {
            // Slot i holds a tile's x, so i / 2 is that tile's index in column order.
            assertTrue("tile " + i / 2 + " did not move", wobbled[i] != rest[i] || wobbled[i + 1] != rest[i + 1]);
        }

        // The one-second cycle ends and clears the flag, and the tiles settle back in place.
        for (int i = 0; i < 200 && GameSettings.shaking; i++) {
            driver.frames(1);
        }
        assertFalse(GameSettings.shaking);
        driver.frames(10);
        assertArrayEquals(rest, positions(driver), 0);
    }

    @Test
    public void deviceLanguagePicksTheFontSheet() {
        // Each pair gives the device language qualifier and the sheet that language must load.
        String[][] cases = {{"th", "th"}, {"ru", "ru"}, {"de", "lt"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            GameDriver driver = new GameDriver();
            assertTrue(c[0] + " should load the " + c[1] + " sheet", Assets.font.fontSupports(c[1]));
            driver.tap(160, 210);
            driver.tap(34, 124);
            assertEquals(c[0], GameScreen.GameState.GAME_RUNNING, GameScreen.state);
            // Shuts this activity down before the next case sets new qualifiers and builds
            // another.
            driver.controller.pause().stop().destroy();
        }
    }
}
