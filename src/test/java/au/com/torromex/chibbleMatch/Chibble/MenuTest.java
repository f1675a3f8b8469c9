/*
 * Each test builds a fresh GameDriver, which starts ChibbleMatch in Robolectric on the package
 * screen. The tests tap or drag at points of the 320x480 layout, then check the static
 * GameScreen.state, GameSettings and GameFlags values, the level controller's flags or the
 * activities started. These statics outlive the activity, so restoreSoundSettings runs after every
 * test. Private fields are reached by reflection through field.
 */
package au.com.torromex.chibbleMatch.Chibble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import au.com.torromex.chibbleMatch.Chibble.board.LevelController;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameFlags;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen.GameState;
import au.com.torromex.chibbleMatch.Chibble.game.PuzzleBoard;
import au.com.torromex.chibbleMatchFree.Chibble.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menus, driven by touches at the places the code lays their buttons out (320x480, y from
 * the top): package screen, level pages, settings, reset, credits, policy and rate us.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Passing a Class reads a static field of that class; any other object has its instance field
     * read from its own class, since getDeclaredField does not search superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /**
     * Reads the MediaPlayer kept in the private mediaPlayer field of Assets.music; GameDriver
     * gives ShadowMediaPlayer a media length so that playback can start.
     */
    private static boolean musicPlaying() throws Exception {
        return ((MediaPlayer) field(Assets.music, "mediaPlayer")).isPlaying();
    }

    /** The sliders set statics that outlive the activity: back to the game's defaults. */
    @After
    public void restoreSoundSettings() {
        GameFlags.musicOn = false;
        GameSettings.musicVolume = 1f;
        GameSettings.soundVolume = 1f;
        GameSettings.effectsOn = true;
    }

    @Test
    public void startShowsPackagesWithOnlyTheFirstUnlockedAndATapOpensItsLevels() {
        GameDriver driver = new GameDriver();
        // A new driver always starts on the package screen.
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);
        // Of the two packages, only the first is open at start.
        assertArrayEquals(new boolean[] {true, false}, driver.game.getUnlockedPacks());
        // (160, 210) is the first package, as GameDriver.openLevel taps at 210 + pack * 70.
        driver.tap(160, 210);
        assertEquals(GameState.GAME_LEVEL, GameScreen.state);
        LevelController levels = driver.context().levelController;
        assertEquals(0, levels.getPackageIndex());
        // Four levels per package in this build.
        assertEquals(4, GameSettings.levelCount);
        // A package index past the last package falls back to package 0.
        levels.setPackageIndex(driver.game.getPackCount());
        assertEquals(0, levels.getPackageIndex());
    }

    @Test
    public void aDragScrollsThePackageListAndIsNotATap() {
        GameDriver driver = new GameDriver();
        // The drag moves the list up 70 pixels, one package spacing, so the tap below lands on
        // package 1.
        driver.drag(160, 300, 160, 230);
        // Had the drag counted as a tap, the level screen would show now.
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);
        // The second package is now hit where the first one was.
        driver.tap(160, 210);
        assertEquals(GameState.GAME_LEVEL, GameScreen.state);
        assertEquals(1, driver.context().levelController.getPackageIndex());
    }

    @Test
    public void levelPageButtonsStayWithinThePackagesPagesAndALevelTapStartsIt() {
        GameDriver driver = new GameDriver();
        driver.tap(160, 210);
        // Set after opening the package: 60 levels in pages of 25 make pages 0, 1 and 2.
        GameSettings.levelCount = 60; // three pages of 25
        // (100, 440) goes back a page and (220, 440) forward; a back tap on page 0 stays there.
        driver.tap(100, 440);
        assertEquals(0, PuzzleBoard.currentPage);
        for (int i = 0; i < 3; i++) {
            // Three forward taps from page 0 stop at page 2, the last.
            driver.tap(220, 440);
        }
        assertEquals(2, PuzzleBoard.currentPage);
        for (int i = 0; i < 3; i++) {
            driver.tap(100, 440);
        }
        assertEquals(0, PuzzleBoard.currentPage);
        // (45, 48) leaves the level screen for the package screen.
        driver.tap(45, 48);
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);

        driver.tap(160, 210);
        // Level circles sit at x = 34 + index * 64, so x = 98 is index 1.
        driver.tap(98, 124);
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
        assertEquals(1, driver.context().levelController.getIndex());
    }

    @Test
    public void settingsSlidersSetTheVolumesAndMenuGoesBack() throws Exception {
        GameDriver driver = new GameDriver();
        // (294, 48) on the package screen opens settings.
        driver.tap(294, 48);
        assertEquals(GameState.GAME_SETTINGS, GameScreen.state);
        // The music slider lies at y = 150; a drag ending at x = 180 leaves the volume at 0.5 and
        // switches music on and playing.
        driver.drag(100, 150, 180, 150);
        assertEquals(0.5f, GameSettings.musicVolume, 0.01f);
        assertTrue(GameFlags.musicOn);
        assertTrue(musicPlaying());
        // The sound slider at y = 250 behaves the same way: x = 180 gives 0.5.
        driver.drag(100, 250, 180, 250);
        assertEquals(0.5f, GameSettings.soundVolume, 0.01f);
        assertTrue(GameSettings.effectsOn);
        // (160, 400) on settings goes back to the package screen.
        driver.tap(160, 400);
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);
    }

    @Test
    public void sliderFractionsClampAndATenthOrLessSwitchesSoundOff() throws Exception {
        GameDriver driver = new GameDriver();
        driver.tap(160, 210);
        // From the level screen the settings button is at (275, 48), not (294, 48).
        driver.tap(275, 48);
        // x = 60 lies left of the slider and clamps to 0; x = 270 clamps to 1.
        driver.tap(60, 250);
        assertEquals(0f, GameSettings.soundVolume, 0f);
        driver.tap(270, 250);
        assertEquals(1f, GameSettings.soundVolume, 0f);
        // x = 108 gives a fraction of a tenth or less, which switches effects off.
        driver.tap(108, 250);
        assertFalse(GameSettings.effectsOn);

        // A tap at x = 200 first moves the music slider away from its end; then x = 108 gives
        // volume 0, turns music off and stops the player.
        driver.tap(200, 150);
        driver.tap(108, 150);
        assertEquals(0f, GameSettings.musicVolume, 0f);
        assertFalse(GameFlags.musicOn);
        assertFalse(musicPlaying());
        driver.tap(270, 150);
        assertEquals(1f, GameSettings.musicVolume, 0f);
        assertTrue(musicPlaying());
        // Clamping to 0 stops the player again.
        driver.tap(60, 150);
        assertFalse(musicPlaying());
    }

    @Test
    public void resetClearsThePackagesSolvedLevels() {
        GameDriver driver = new GameDriver();
        LevelController levels = driver.context().levelController;
        // setFlag(value, package, level) marks level 2 solved in both packages.
        levels.cells.setFlag(true, 0, 2);
        levels.cells.setFlag(true, 1, 2);
        driver.tap(294, 48);
        // (70, 400) on settings opens the reset screen.
        driver.tap(70, 400);
        assertEquals(GameState.GAME_RESET, GameScreen.state);
        // When reset is reached from the package screen, (160, 410) goes back without clearing
        // anything.
        driver.tap(160, 410);
        assertEquals(GameState.GAME_PACKAGE, GameScreen.state);
        assertTrue(levels.cells.getFlag(0, 2));
        driver.tap(160, 210);
        driver.tap(275, 48);
        driver.tap(70, 400);
        // When reset is reached from package 0's level screen, (250, 410) clears only that
        // package's flags and returns to its levels.
        driver.tap(250, 410);
        assertEquals(GameState.GAME_LEVEL, GameScreen.state);
        assertFalse(levels.cells.getFlag(0, 2));
        assertTrue(levels.cells.getFlag(1, 2));
    }

    @Test
    public void creditsScrollAndATapReturnsToTheGame() throws Exception {
        GameDriver driver = new GameDriver();
        driver.tap(294, 48);
        // (250, 400) on settings opens the credits.
        driver.tap(250, 400);
        assertEquals(GameState.GAME_CREDITS, GameScreen.state);
        // The class is loaded by name, and its static scrollOffset is read through field with the
        // Class itself as owner.
        Class<?> credits = Class.forName("au.com.torromex.chibbleMatch.Chibble.game.CreditsScreen");
        float before = (Float) field(credits, "scrollOffset");
        driver.frames(30);
        // Thirty frames of about 16 ms each must scroll the credits by more than 20.
        assertTrue((Float) field(credits, "scrollOffset") > before + 20);
        driver.tap(160, 240);
        // A tap leaves the credits for GAME_RUNNING, not for the settings screen.
        assertEquals(GameState.GAME_RUNNING, GameScreen.state);
    }

    @Test
    public void policyAndRateUsOpenTheirPages() {
        GameDriver driver = new GameDriver();
        driver.tap(294, 48);
        // (70, 310) starts an ACTION_VIEW intent with the policyUrl string, and (250, 310) starts
        // the store link, while settings stays shown.
        driver.tap(70, 310);
        Intent policy = shadowOf(driver.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(driver.game.getString(R.string.policyUrl), policy.getDataString());
        driver.tap(250, 310);
        assertEquals("market://details?id=au.com.torromex.chibbleMatchFree.Chibble",
                shadowOf(driver.game).getNextStartedActivity().getDataString());
        assertEquals(GameState.GAME_SETTINGS, GameScreen.state);
    }
}
