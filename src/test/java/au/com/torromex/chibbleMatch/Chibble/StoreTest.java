/*
 * Robolectric tests of buying, saved progress and ad requests, driven through GameDriver against
 * the billing stubs, where a purchase flow always ends cancelled and only SKUs passed to
 * grantForTest come back owned. Saved progress is read through the "snapshot" JSON string and the
 * "Version" int in SharedPreferences. driver.restart(), or stop and destroy followed by
 * driver.start(), stands for a relaunch of the app.
 */
package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import au.com.torromex.chibbleMatch.Chibble.board.LevelController;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen.GameState;
import au.com.torromex.chibbleMatch.ads.InterstitialAd;
import au.com.torromex.chibbleMatch.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Buying a package, keeping progress and asking for ads, through the game's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * The SKU whose ownership unlocks package index 1 in getUnlockedPacks.
     */
    private static final String PACKAGE1 = "au.com.torromex.chibblematch.package1";

    /**
     * Runs both before and after each test, because the owned SKUs and the ad count are static and
     * would otherwise carry into the next test.
     */
    @Before
    @After
    public void clearStore() {
        IabHelper.clearForTest();
        InterstitialAd.requests = 0;
    }

    private static String message() {
        // Text of the newest dialog; the cancelled purchase path is expected to have shown one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseLeavesThePackageLockedAndShowsTheMessage() {
        GameDriver driver = new GameDriver();
        // Opening a level of locked package 1 starts the stub's purchase flow, which always
        // reports a cancel, so the level list stays up.
        driver.openLevel(1, 0);
        assertEquals(GameState.GAME_LEVEL, GameScreen.state);
        assertFalse(driver.game.getUnlockedPacks()[1]);
        assertEquals("Purchase cancelled", message());
    }

    @Test
    public void grantedItemUnlocksItsPackageAfterARestart() {
        GameDriver driver = new GameDriver();
        IabHelper.grantForTest(PACKAGE1);
        // The grant only shows in the next inventory query, so the unlock flags stay as they were
        // until the restart queries again.
        assertFalse(driver.game.getUnlockedPacks()[1]);
        driver.restart();
        driver.openLevel(1, 0);
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
        assertEquals(1, driver.context().levelController.getPackageIndex());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void solvedLevelsSurviveARestart() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 1);
        // Swapping cells (3, 2) and (3, 3) solves level 1 of package 0; its key condition_1 then
        // holds 2 in the snapshot.
        driver.dragCells(3, 2, 3, 3);
        driver.tap(160, 240);
        // saved when solved, before any pause
        assertTrue(driver.game.getPrefs().getString("snapshot", "").contains("\"condition_1\":2"));
        assertTrue(ShadowLog.getLogsForTag("Event").stream().anyMatch(l -> l.msg.equals("level Level_00_002")));

        driver.restart();
        driver.tap(160, 210);
        LevelController levels = driver.context().levelController;
        // Flags are indexed by package, then level: level 1 is solved, level 0 is not.
        assertTrue(levels.cells.getFlag(0, 1));
        assertFalse(levels.cells.getFlag(0, 0));
        // the next-level search skips the level solved before the restart
        driver.tap(34, 124);
        driver.dragCells(2, 2, 3, 2);
        driver.tap(160, 240);
        // From level 0 the search passes over level 1, solved earlier, and lands on index 2.
        assertEquals(2, levels.getIndex());
    }

    @Test
    public void anAdIsAskedForAtTheFirstLevelStartAfterAPause() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 0);
        // The pause makes the next level start ask for an interstitial.
        driver.pause();
        driver.resume();
        driver.dragCells(2, 2, 3, 2);
        driver.tap(160, 240);
        assertEquals(1, driver.context().levelController.getIndex());
        assertEquals(1, InterstitialAd.requests);
        // no pause since that ad, and the timer has not run: the next level starts without one
        driver.dragCells(3, 2, 3, 3);
        driver.tap(160, 240);
        assertEquals(2, driver.context().levelController.getIndex());
        assertEquals(1, InterstitialAd.requests);
    }

    @Test
    public void savedProgressIsDroppedOnAWrongVersionOrAnUnreadableSnapshot() {
        GameDriver driver = new GameDriver();
        driver.openLevel(0, 0);
        driver.dragCells(2, 2, 3, 2);
        driver.tap(160, 240);
        SharedPreferences prefs = driver.game.getPrefs();

        driver.controller.pause().stop().destroy();
        // On start, a stored Version of 13 clears every preference and no level stays solved.
        prefs.edit().putInt("Version", 13).commit();
        driver.start();
        assertTrue(prefs.getAll().isEmpty());
        assertFalse(driver.context().levelController.cells.getFlag(0, 0));

        driver.controller.pause().stop().destroy();
        // Version 14 is accepted, but the snapshot lacks its closing brace, so parsing fails.
        prefs.edit().putInt("Version", 14).putString("snapshot", "{\"condition_0\":2").commit();
        driver.start();
        assertFalse(driver.context().levelController.cells.getFlag(0, 0));
        // resetProgress, set by the failed parse, has reset the level flags and been cleared
        assertFalse(GameSettings.resetProgress);
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);
    }

    @Test
    public void packageZeroIsNeverLocked() {
        GameDriver driver = new GameDriver();
        // after a restart the store reports the purchases changed (package 1 bought): the new
        // activity's query unlocks package 1 and keeps package 0, and the old one hears nothing
        driver.restart();
        IabHelper.grantForTest(PACKAGE1);
        // The stub receiver passes this broadcast to its listener, which queries the inventory
        // again and now sees PACKAGE1 owned.
        driver.game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        driver.frames(1);
        assertTrue(driver.game.getUnlockedPacks()[0]);
        assertTrue(driver.game.getUnlockedPacks()[1]);
        driver.openLevel(0, 0);
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
    }

    @Test
    public void saveWritesNothingBeforeTheFirstLoad() {
        GameDriver driver = new GameDriver();
        SharedPreferences prefs = driver.game.getPrefs();
        prefs.edit().clear().commit();
        // a new game screen, as MenuScreen makes it, before the game has loaded its progress
        GameScreen screen = new GameScreen(driver.game);
        // Level 0 of package 0 is marked solved, which saves as condition_0 with the value 2.
        screen.gameContext.levelController.cells.setFlag(true, 0, 0);
        screen.gameContext.fileLoadSave.save(driver.game);
        // Before setScreen runs, save writes nothing at all.
        assertTrue(prefs.getAll().isEmpty());
        driver.game.setScreen(screen);
        screen.gameContext.fileLoadSave.save(driver.game);
        assertTrue(prefs.getString("snapshot", "").contains("\"condition_0\":2"));
    }
}
