/*
 * Loads the game's textures, sprite regions, animations, sounds, music and localized text into
 * public static fields that the rest of the program reads as shared global state. load is the
 * single entry point. It first builds the items.json sprite map and picks a font from the device
 * language, then creates the background and items textures, and then runs a fixed sequence of
 * helper loaders. Most helpers cut regions from itemsSheet, either by a named atlas frame or by a
 * fixed pixel rectangle on a 128-pixel grid, so itemsSheet and itemsAtlas must exist before they
 * run. reload re-uploads the three textures and restarts music, and playSound gates sound effects
 * on the current settings.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import au.com.torromex.chibbleMatch.Chibble.game.GameFlags;
import au.com.torromex.chibbleMatch.framework.Music;
import au.com.torromex.chibbleMatch.framework.Sound;
import au.com.torromex.chibbleMatch.framework.gl.Animation;
import au.com.torromex.chibbleMatch.framework.gl.Font;
import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.gl.Texture;
import au.com.torromex.chibbleMatch.framework.impl.GLGame;
import au.com.torromex.chibbleMatchFree.Chibble.R;

import java.util.Locale;

/**
 * Holds only static state, so every screen sees the same instances, and any field read before load
 * has run is still null.
 */
public class Assets {
    /**
     * Language codes passed to Font through loadFont. loadLanguage compares the Thai and Russian
     * codes with Locale.getLanguage(); the Latin value is only ever passed along, never compared.
     */
    public static final String LANG_LATIN = "lt";
    public static final String LANG_RUSSIAN = "ru";
    public static final String LANG_THAI = "th";

    /**
     * reload re-uploads backgroundSheet, itemsSheet and fontSheet. backgroundRegion is cut from
     * backgroundSheet, and every other Image field is cut from itemsSheet.
     */
    public static Texture backgroundSheet;
    public static Image backgroundRegion;
    public static Texture itemsSheet;
    public static Texture fontSheet;

    /**
     * Every sound listed here, plus levelUpSound, is created in loadSounds. Play them through
     * playSound so the effects setting and volume are honoured.
     */
    public static Sound matchSound, clickSound, snapBackSound, disappearSound1, disappearSound2, noSound, clankSound, slideSound, newLevelSound;
    /**
     * Sized from GameSettings.squeakCount when the class initialises. loadSounds fills exactly that
     * many slots, so the two must agree.
     */
    public static Sound[] squeakSounds = new Sound[GameSettings.squeakCount];
    public static Sound levelUpSound;
    /**
     * Created only once by loadMusic; the null check there means later calls to load keep this
     * same instance.
     */
    public static Music music;
    public static Image settingsBarFull, settingsBarEnd, settingsBarEmpty, settingsKnob;
    public static Image frameLarge;
    public static Image pupilRight, pupilLeft, pupilDown, lockIcon, sparkle, levelBanner, packageBanner;
    public static Animation rotatingTick;
    public static Image starIcon;
    public static Image levelButtonSprite, settingsIcon;

    /**
     * Filled in loadChibbleAnimations as one column at x=640, stepping 256 px down from y=128 to
     * y=1920.
     */
    public static Image levelTile1, levelTile2, levelTile3, levelTile4, levelTile5, levelTile6, levelTile7, levelTile8;
    public static Image hintBadge, tickMark, crossMark, closeIcon;

    public static Image undoIcon, wideButton;
    /**
     * btnLevel and btnLevelAlt are both taken from the atlas frame named "btnLevel", as is
     * levelButtonSprite.
     */
    public static Image btnUndo, btnRedo, btnLevel, btnSettings, btnUndoGrey, btnRedoGrey, btnLevelAlt, btnLevelSettings, btnReset ;
    public static Image creditBtn, rateUsBtn, btnPolicy, btnPrevScreen,btnNextScreen, btnPackageSelect, btnPackage;

    public static Image pauseIcon, menuIcon, creditIcon, policyIcon;
    public static Font font;
    public static Image navLeft, navRight, navHome, navSave, navRetry, navExit;

    public static Animation chibbleBounce, chibbleSpinA, chibbleSpinB, chibbleSpinC, chibbleSpinD;
    public static Image arrowUp, arrowDown, arrowLeft, arrowRight;
    public static Image menuTile, menuTileLight, googleGamePlayGrey, googleGamePlayWhite;

    public static Image sellingIcon, shoppingTrolley;

    public static Image eyeWhites, eyes, eyeLid, pupilCenter;
    /**
     * menuIconA, menuIconB and menuIconC cover the same rectangles as navLeft, navRight and
     * navHome. closeIcon1 covers the same rectangle as navRetry.
     */
    public static Image hintSmall,closeIcon1, hintLarge, hintHand,slideX, slideY, menuIconA, menuIconB, menuIconC;


    public static Animation redChibble, blueChibble, greenChibble, orangeChibble, purpleChibble, yellowChibble, pinkChibble, skyBlueChibble, multiChibble, whiteChibble;
    public static Animation greyRedChibble, greyBlueChibble, greyGreenChibble, greyOrangeChibble, greyPurpleChibble, greyYellowChibble, greyPinkChibble, greySkyBlueChibble, greyWhiteChibble, yellowChibbleSquish, yellowChibbleBlink,greenChibbleBlink, purpleChibbleBlink, orangeChibbleBlink, redChibbleBlink, skyBlueChibbleBlink, pinkChibbleBlink, multiChibbleBlink, whiteChibbleBlink;
    /**
     * Filled once by loadStrings in the resource locale active at load time. Changing the language
     * later does not update them until load runs again.
     */
    public static String packText, originalText, readyText, solvedText, matchThisText, settingsText, musicText, soundEffectsText, levelText, resetText, policyText, rateUsText, menuText, creditText, resetAllLevelsText, yesText, noText;

    /**
     * Maps frame names to regions of itemsSheet. load creates it first because many loaders call
     * getFrame on it.
     */
    private static SpriteMap itemsAtlas;

    /**
     * Indices 1 to 17 are filled by loadCredits; index 0 is never assigned and stays null.
     */
    public static String[] creditBlurbs_array = new String[18];// Lines of the credits screen; index 2 holds the version text


    /**
     * Reads the single locale from the configuration; used only on devices below API level N,
     * where LocaleList is not available.
     */
    private static Locale localeOf(Resources resources) {
        return resources.getConfiguration().locale;
    }

    /**
     * Assumes load has already run. Otherwise the texture fields are null and the first call
     * throws NullPointerException. Music resumes only when GameFlags.musicOn is set.
     */
    public static void reload() {
        backgroundSheet.reload();
        itemsSheet.reload();
        fontSheet.reload();
        if (GameFlags.musicOn)
            music.play();
    }


    /**
     * Order matters: itemsAtlas and itemsSheet must exist before the sprite loaders, and
     * loadLanguage sets fontSheet and font. loadMusic runs last, so playback starts only after
     * everything else has loaded.
     */
    public static void load(GLGame glGame) {
        itemsAtlas = new SpriteMap(glGame, "items.json");
        loadLanguage(glGame);
        loadBackground(glGame);
        itemsSheet = new Texture(glGame, "items.png");
        loadStrings(glGame);
        loadCredits(glGame);
        loadNothing(glGame);
        loadMenuButtons();
        loadSounds(glGame);
        loadLevelButtons();
        loadMenuIcons();
        loadHintSprites();
        loadEyeSprites();
        loadButtonSprites();
        loadNoop();
        loadArrowSprites();
        loadChibbleAnimations();
        loadTileSprites();
        loadCardSprites();
        loadSettingsSprites();
        loadMusic(glGame);
    }
    /**
     * Builds both paths from the folder name. For example, "thai" gives the texture
     * font/thai/fontSheet.png and passes the base name font/thai/fontSheet to Font together with
     * the language code. fontSheet is what reload later re-uploads.
     */
    private static void loadFont(GLGame glGame, String fontName, String language) {
        fontSheet = new Texture(glGame, "font/" + fontName + "/fontSheet.png");

        font = new Font(glGame, fontSheet,"font/" + fontName + "/fontSheet", language);
    }

    /**
     * Plays at GameSettings.soundVolume only while effectsOn is true; when effects are off the
     * call does nothing. sound must not be null.
     */
    public static void playSound(Sound sound) {
        if (GameSettings.effectsOn)
            sound.play(GameSettings.soundVolume);
    }

    /**
     * Mixes named atlas frames with fixed 128 by 128 cells. hintLarge uses the same cell as
     * pauseIcon at (1280, 128), and hintSmall the same cell as one chibbleBounce frame at (896,
     * 128).
     */
    private static void loadHintSprites() {
        hintHand = itemsAtlas.getFrame(itemsSheet,"hintHand");
        slideX = itemsAtlas.getFrame(itemsSheet, "slideX") ;
        slideY = itemsAtlas.getFrame(itemsSheet, "slideY");
        hintSmall = new Image(itemsSheet, 896, 128, 128, 128);
        hintLarge = new Image(itemsSheet, 1280, 128, 128, 128);
        lockIcon = itemsAtlas.getFrame(itemsSheet, "lock");
        tickMark = itemsAtlas.getFrame(itemsSheet, "tick");
        crossMark = new Image(itemsSheet, 1024, 896, 128, 128);

        sparkle = new Image(itemsSheet, 1664, 1024, 128, 128);
        closeIcon = new Image(itemsSheet, 768, 896, 128, 128);

    }

    private static void loadNothing(GLGame glGame) {
    }

    /**
     * The four pieces of the settings slider, all looked up by frame name in itemsAtlas.
     */
    private static void loadSettingsSprites() {
        settingsBarEmpty = itemsAtlas.getFrame(itemsSheet,"settingsBarEmpty");
        settingsKnob = itemsAtlas.getFrame(itemsSheet,"settingsKnob");
        settingsBarFull = itemsAtlas.getFrame(itemsSheet,"settingsBarFull");
        settingsBarEnd = itemsAtlas.getFrame(itemsSheet, "settingsBarEnd");
    }

    /**
     * Each text comes from the game activity's getString, so it follows the resource configuration
     * in effect when load runs.
     */
    private static void loadStrings(GLGame glGame) {

        packText = glGame.getString(R.string.Pack);
        originalText = glGame.getString(R.string.Original);

        readyText = glGame.getString(R.string.ready);

        solvedText = glGame.getString(R.string.solved);

        matchThisText = glGame.getString(R.string.matchThis);

        settingsText = glGame.getString(R.string.settings);

        musicText = glGame.getString(R.string.music);

        soundEffectsText = glGame.getString(R.string.soundEffects);

        levelText = glGame.getString(R.string.level);
        policyText = glGame.getString(R.string.policy);
        rateUsText = glGame.getString(R.string.RateUs);
        resetText = glGame.getString(R.string.reset);

        menuText = glGame.getString(R.string.menu);

        creditText = glGame.getString(R.string.credit);

        resetAllLevelsText = glGame.getString(R.string.ResetAlllevels);

        yesText = glGame.getString(R.string.yes);

        noText = glGame.getString(R.string.no);

    }

    /**
     * frameLarge and the icons are single grid cells. pauseIcon shares its cell with hintLarge.
     */
    private static void loadCardSprites() {
        frameLarge = new Image(itemsSheet, 1280, 1408, 128, 128);

        // Seven frames stepping 128 px along row y=256, from x=1152 to x=1920, with 0.1 passed as
        // the animation's time value.
        rotatingTick = new Animation(0.1f, new Image(itemsSheet, 1152, 256, 128, 128),
                new Image(itemsSheet, 1280, 256, 128, 128), new Image(itemsSheet, 1408, 256, 128, 128),
                new Image(itemsSheet, 1536, 256, 128, 128), new Image(itemsSheet, 1664, 256, 128, 128),
                new Image(itemsSheet, 1792, 256, 128, 128), new Image(itemsSheet, 1920, 256, 128, 128));

        starIcon = new Image(itemsSheet, 1152, 128, 128, 128);
        pauseIcon = new Image(itemsSheet, 1280, 128, 128, 128);
        menuIcon = new Image(itemsSheet, 1408, 128, 128, 128);
        creditIcon = new Image(itemsSheet, 1536, 128, 128, 128);
        policyIcon = new Image(itemsSheet, 1664, 128, 128, 128);

    }

    /**
     * Resource creditBlurbText01 goes to index 1, and index 2 takes the version text. From there
     * each creditBlurbTextNN lands at index NN+1, so text 16 fills index 17, the last slot of the
     * 18-entry array.
     */
    private static void loadCredits(GLGame glGame) {
        creditBlurbs_array[1] =  glGame.getResources().getString(R.string.creditBlurbText01);
        creditBlurbs_array[2] = getVersionText(glGame);
        creditBlurbs_array[3] = glGame.getResources().getString(R.string.creditBlurbText02);
        creditBlurbs_array[4] = glGame.getResources().getString(R.string.creditBlurbText03);
        creditBlurbs_array[5] = glGame.getResources().getString(R.string.creditBlurbText04);
        creditBlurbs_array[6] = glGame.getResources().getString(R.string.creditBlurbText05);
        creditBlurbs_array[7] = glGame.getResources().getString(R.string.creditBlurbText06);
        creditBlurbs_array[8] = glGame.getResources().getString(R.string.creditBlurbText07);
        creditBlurbs_array[9] = glGame.getResources().getString(R.string.creditBlurbText08);
        creditBlurbs_array[10] = glGame.getResources().getString(R.string.creditBlurbText09);
        creditBlurbs_array[11] = glGame.getResources().getString(R.string.creditBlurbText10);
        creditBlurbs_array[12] = glGame.getResources().getString(R.string.creditBlurbText11);
        creditBlurbs_array[13] = glGame.getResources().getString(R.string.creditBlurbText12);
        creditBlurbs_array[14] = glGame.getResources().getString(R.string.creditBlurbText13);
        creditBlurbs_array[15] = glGame.getResources().getString(R.string.creditBlurbText14);
        creditBlurbs_array[16] = glGame.getResources().getString(R.string.creditBlurbText15);
        creditBlurbs_array[17] = glGame.getResources().getString(R.string.creditBlurbText16);


    }

    /**
     * Asks the PackageManager about this app's own package with no extra flags.
     */
    private static String getVersionText(GLGame glGame) {
        String versionText = "";
        try {
            PackageInfo pInfo = glGame.getPackageManager().getPackageInfo(glGame.getPackageName(), 0);
            // For example, versionName "1.4" with versionCode 12 gives "v1.4 (12)". If
            // NameNotFoundException is thrown, the method returns the initial blank value instead.
            versionText = "v" + pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionText;
    }

    /**
     * menuTile shares its cell with the third chibbleBounce frame at (512, 128), and menuTileLight
     * shares its cell with levelTile2 at (640, 384).
     */
    private static void loadTileSprites() {
        menuTile = new Image(itemsSheet, 512, 128, 128, 128);
        menuTileLight = new Image(itemsSheet, 640, 384, 128, 128);

        // Seven frames along row y=128, from x=256 to x=1024.
        chibbleBounce = new Animation(0.2f, new Image(itemsSheet, 256, 128, 128, 128),
                new Image(itemsSheet, 384, 128, 128, 128), new Image(itemsSheet, 512, 128, 128, 128),
                new Image(itemsSheet, 640, 128, 128, 128), new Image(itemsSheet, 768, 128, 128, 128),
                new Image(itemsSheet, 896, 128, 128, 128), new Image(itemsSheet, 1024, 128, 128, 128));


        // The three spin variants each take three cells. A and B step 256 px (1280, 1536, 1792), D
        // steps 256 px from 1408, and C steps 128 px from 1664.
        chibbleSpinB = new Animation(0.2f, new Image(itemsSheet, 1280, 768, 128, 128),
                new Image(itemsSheet, 1536, 768, 128, 128), new Image(itemsSheet, 1792, 768, 128, 128));
        chibbleSpinA = new Animation(0.2f, new Image(itemsSheet, 1280, 512, 128, 128),
                new Image(itemsSheet, 1536, 512, 128, 128), new Image(itemsSheet, 1792, 512, 128, 128));
        chibbleSpinD = new Animation(0.2f, new Image(itemsSheet, 1408, 640, 128, 128),
                new Image(itemsSheet, 1664, 640, 128, 128), new Image(itemsSheet, 1920, 640, 128, 128));
        chibbleSpinC = new Animation(0.2f, new Image(itemsSheet, 1664, 768, 128, 128),
                new Image(itemsSheet, 1792, 768, 128, 128), new Image(itemsSheet, 1920, 768, 128, 128));
    }

    /**
     * Builds the eight level tiles and, for each colour, a plain animation, a grey animation and,
     * for most colours, a six-frame blink at 0.05. The blink rows are pink 0, white 256, yellow
     * 512, green 768, purple 1024, orange 1280, red 1536 and sky blue 1792. There is no blink
     * field for blue.
     */
    private static void loadChibbleAnimations() {

        levelTile1 = new Image(itemsSheet, 640, 128, 128, 128);
        levelTile2 = new Image(itemsSheet, 640, 384, 128, 128);
        levelTile3 = new Image(itemsSheet, 640, 640, 128, 128);
        levelTile4 = new Image(itemsSheet, 640, 896, 128, 128);
        levelTile5 = new Image(itemsSheet, 640, 1152, 128, 128);
        levelTile6 = new Image(itemsSheet, 640, 1408, 128, 128);
        levelTile7 = new Image(itemsSheet, 640, 1664, 128, 128);
        levelTile8 = new Image(itemsSheet, 640, 1920, 128, 128);


        yellowChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleYellow1"));

        yellowChibbleSquish = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleYellow1"));

        // The only grey animation taken from a fixed rectangle rather than an atlas frame name.
        greyYellowChibble = new Animation(0.2f, new Image(itemsSheet, 128, 640, 128, 128));

        // Blink frames step slightly off the grid (126, 510) to jitter the sprite
        yellowChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 512, 128, 128),
                new Image(itemsSheet, 126, 512, 128, 128), new Image(itemsSheet, 384, 512, 128, 128),
                new Image(itemsSheet, 510, 512, 128, 128), new Image(itemsSheet, 384, 512, 128, 128),
                new Image(itemsSheet, 256, 512, 128, 128));


        greyGreenChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleGreen1"));

        greenChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleGreen1"));

        // Same frame pattern as the yellow blink (x = 128, 126, 384, 510, 384, 256) on row y=768.
        greenChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 768, 128, 128),
                new Image(itemsSheet, 126, 768, 128, 128), new Image(itemsSheet, 384, 768, 128, 128),
                new Image(itemsSheet, 510, 768, 128, 128), new Image(itemsSheet, 384, 768, 128, 128),
                new Image(itemsSheet, 256, 768, 128, 128));

        greyPurpleChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibblePurple1"));

        purpleChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibblePurple1"));

        purpleChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 1024, 128, 128),
                new Image(itemsSheet, 126, 1024, 128, 128), new Image(itemsSheet, 384, 1024, 128, 128),
                new Image(itemsSheet, 510, 1024, 128, 128), new Image(itemsSheet, 384, 1024, 128, 128),
                new Image(itemsSheet, 256, 1024, 128, 128));

        greyOrangeChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleOrange1"));

        orangeChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleOrange1"));

        orangeChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 1280, 128, 128),
                new Image(itemsSheet, 126, 1280, 128, 128), new Image(itemsSheet, 384, 1280, 128, 128),
                new Image(itemsSheet, 510, 1280, 128, 128), new Image(itemsSheet, 384, 1280, 128, 128),
                new Image(itemsSheet, 256, 1280, 128, 128));

        greyRedChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleRed1"));

        redChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleRed1"));

        redChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 1536, 128, 128),
                new Image(itemsSheet, 126, 1536, 128, 128), new Image(itemsSheet, 384, 1536, 128, 128),
                new Image(itemsSheet, 510, 1536, 128, 128), new Image(itemsSheet, 384, 1536, 128, 128),
                new Image(itemsSheet, 256, 1536, 128, 128));


        greySkyBlueChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleSkyBlue1"));

        skyBlueChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleSkyBlue1"));

        skyBlueChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 1792, 128, 128),
                new Image(itemsSheet, 126, 1792, 128, 128), new Image(itemsSheet, 384, 1792, 128, 128),
                new Image(itemsSheet, 510, 1792, 128, 128), new Image(itemsSheet, 384, 1792, 128, 128),
                new Image(itemsSheet, 256, 1792, 128, 128));

        greyBlueChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleBlue1"));
        blueChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleBlue1"));
        pinkChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 0, 128, 128),
                new Image(itemsSheet, 126, 0, 128, 128), new Image(itemsSheet, 384, 0, 128, 128),
                new Image(itemsSheet, 510, 0, 128, 128), new Image(itemsSheet, 384, 0, 128, 128),
                new Image(itemsSheet, 256, 0, 128, 128));

        greyPinkChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibblePink1"));

        pinkChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibblePink1"));

        whiteChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 128, 256, 128, 128),
                new Image(itemsSheet, 126, 256, 128, 128), new Image(itemsSheet, 384, 256, 128, 128),
                new Image(itemsSheet, 510, 256, 128, 128), new Image(itemsSheet, 384, 256, 128, 128),
                new Image(itemsSheet, 256, 256, 128, 128));

        multiChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleMulti1"));
        // Uses its own column set on row 0. The x values 1408, 1534, 1664, 1794, 1664 and 1534 sit
        // two pixels off the 128 grid and run out and back.
        multiChibbleBlink = new Animation(0.05f, new Image(itemsSheet, 1408, 0, 128, 128),
                new Image(itemsSheet, 1534, 0, 128, 128), new Image(itemsSheet, 1664, 0, 128, 128),
                new Image(itemsSheet, 1794, 0, 128, 128), new Image(itemsSheet, 1664, 0, 128, 128),
                new Image(itemsSheet, 1534, 0, 128, 128));

        greyWhiteChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "greyChibbleWhite1"));

        whiteChibble = new Animation(0.2f, itemsAtlas.getFrame(itemsSheet, "ChibbleWhite1"));
    }

    private static void loadMusic(GLGame glGame) {
        // Because of this guard, volume, looping and the autoplay check apply only when the
        // instance is first created.
        if (music == null) {
            music = glGame.getAudio().newMusic("music/music.mp3");
            // The music loops indefinitely. Volume is taken from musicVolume at creation time only.
            music.setLooping(true);
            music.setVolume(GameSettings.musicVolume);
            // The music starts immediately only if music is enabled. Otherwise it stays loaded and
            // silent until something calls play, for example reload.
            if (GameFlags.musicOn) {
                music.play();
            }
        }
    }

    private static void loadArrowSprites() {
        arrowUp = new Image(itemsSheet, 1152, 1536, 128, 128);
        arrowDown = new Image(itemsSheet, 1152, 1664, 128, 128);
        arrowLeft = new Image(itemsSheet, 1152, 1792, 128, 128);
        arrowRight = new Image(itemsSheet, 1152, 1920, 128, 128);

    }

    /**
     * Each sound is loaded from the sounds asset folder through the game's audio object. A missing
     * file fails at load time rather than when the sound is played.
     */
    private static void loadSounds(GLGame glGame) {
        matchSound = glGame.getAudio().newSound("sounds/match.ogg");
        levelUpSound = glGame.getAudio().newSound("sounds/levelUp.ogg");
        snapBackSound = glGame.getAudio().newSound("sounds/snapBack.ogg");
        clickSound = glGame.getAudio().newSound("sounds/click.ogg");
        disappearSound1 = glGame.getAudio().newSound("sounds/disappear1.ogg");
        disappearSound2 = glGame.getAudio().newSound("sounds/disappear2.ogg");


        // Loads squeak0.ogg through squeak(squeakCount-1).ogg. A squeakCount of 3, for example,
        // needs squeak0, squeak1 and squeak2 to be present under sounds/squeaks.
        for (int i = 0; i < GameSettings.squeakCount; i++) {
            // Relies on squeakSounds having exactly squeakCount slots, because the array was sized
            // from the same value when the class initialised.
            squeakSounds[i] = glGame.getAudio().newSound("sounds/squeaks/squeak"+i+".ogg");
        }
        noSound = glGame.getAudio().newSound("sounds/noSound.ogg");
        clankSound = glGame.getAudio().newSound("sounds/clank.ogg");
        slideSound = glGame.getAudio().newSound("sounds/slide.ogg");
        newLevelSound = glGame.getAudio().newSound("sounds/newLevel.ogg");
    }

    private static void loadNoop() {

    }

    /**
     * The background is one 1280 by 1920 region starting at the texture origin.
     */
    private static void loadBackground(GLGame glGame) {
        backgroundSheet = new Texture(glGame, "background.png");
        // The fixed 1280 by 1920 region assumes background.png is at least that size.
        backgroundRegion = new Image(backgroundSheet, 0, 0, 1280, 1920);
    }

    /**
     * Six navigation buttons laid out as a two-row grid: x = 768, 896 and 1024 on rows y=256 and
     * y=384.
     */
    private static void loadButtonSprites() {
        navLeft = new Image(itemsSheet, 768, 256, 128, 128);
        navRight = new Image(itemsSheet, 896, 256, 128, 128);
        navHome = new Image(itemsSheet, 1024, 256, 128, 128);
        navSave = new Image(itemsSheet, 768, 384, 128, 128);
        navRetry = new Image(itemsSheet, 896, 384, 128, 128);
        navExit = new Image(itemsSheet, 1024, 384, 128, 128);

    }

    /**
     * On API N and above, getFirstMatch picks the user's preferred locale that best matches the
     * locales present in the app's assets. Only the language part decides the font: "th" selects
     * thai, "ru" selects cyrillic, and anything else, or a null locale, selects latin.
     */
    private static void loadLanguage(GLGame glGame) {
        Context context = glGame.getApplicationContext();
        Resources resources = context.getResources();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = resources.getConfiguration().getLocales();
            // getAssets().getLocales() lists the locales the app's packaged resources provide.
            locale = list.getFirstMatch(resources.getAssets().getLocales());
        } else
            locale = localeOf(resources);

        // Example: a Thai locale such as th-TH has getLanguage() equal to "th", so the thai font
        // folder is loaded.
        if (locale != null) {
            if (locale.getLanguage().equals(LANG_THAI)) {
                loadFont(glGame, "thai", LANG_THAI);
            } else if (locale.getLanguage().equals(LANG_RUSSIAN)) {
                loadFont(glGame, "cyrillic", LANG_RUSSIAN);
            } else {
                loadFont(glGame, "latin", LANG_LATIN);
            }
        } else
            loadFont(glGame, "latin", LANG_LATIN);
    }

    /**
     * Eye parts come from the atlas; pupils and lid are fixed cells near (1408, 896).
     */
    private static void loadEyeSprites() {
        eyeWhites = itemsAtlas.getFrame(itemsSheet,"eyeWhites");

        eyes = itemsAtlas.getFrame(itemsSheet,"eyes");

        // Pupil regions are the same cell shifted by a few pixels
        pupilCenter = new Image(itemsSheet, 1408, 891, 128, 128);
        pupilRight = new Image(itemsSheet, 1413, 896, 128, 128);
        pupilLeft = new Image(itemsSheet, 1403, 896, 128, 128);
        pupilDown = new Image(itemsSheet, 1408, 903, 128, 128);
        eyeLid = new Image(itemsSheet, 1536, 896, 128, 128);

    }

    /**
     * Reuses the navigation button cells at (768, 256), (896, 256) and (1024, 256).
     */
    private static void loadMenuIcons() {
        menuIconA = new Image(itemsSheet, 768, 256, 128, 128);
        menuIconB = new Image(itemsSheet, 896, 256, 128, 128);
        menuIconC = new Image(itemsSheet, 1024, 256, 128, 128);

    }

    /**
     * hintBadge spans 384 by 512 px, three cells by four, from (768, 1536). The two banners are
     * each 512 by 128, four cells wide.
     */
    private static void loadLevelButtons() {

        hintBadge = new Image(itemsSheet, 768, 1536, 384, 512);
        settingsIcon = new Image(itemsSheet, 768, 128, 128, 128);
        levelBanner = new Image(itemsSheet, 1280, 1152, 512, 128);
        packageBanner = new Image(itemsSheet, 1280, 384, 512, 128);
        levelButtonSprite = itemsAtlas.getFrame(itemsSheet, "btnLevel");

    }

    /**
     * Mostly named atlas frames. wideButton is two cells wide at (1792, 128), and undoIcon shares
     * its cell with navExit at (1024, 384).
     */
    private static void loadMenuButtons() {

        undoIcon = new Image(itemsSheet, 1024, 384, 128, 128);
        wideButton = new Image(itemsSheet, 1792, 128, 256, 128);
        closeIcon1 = new Image(itemsSheet, 896, 384, 128, 128);

        btnUndo = itemsAtlas.getFrame(itemsSheet, "btnUndo");
        btnUndoGrey = itemsAtlas.getFrame(itemsSheet, "btnUndoGrey");
        btnRedo = itemsAtlas.getFrame(itemsSheet, "btnRedo");
        btnRedoGrey = itemsAtlas.getFrame(itemsSheet, "btnRedoGrey");
        btnLevel = itemsAtlas.getFrame(itemsSheet, "btnLevel");
        btnSettings = itemsAtlas.getFrame(itemsSheet, "btnSettings");
        // Looked up by the same frame name as btnLevel above, so it draws the same region.
        btnLevelAlt = itemsAtlas.getFrame(itemsSheet, "btnLevel");
        btnLevelSettings = itemsAtlas.getFrame(itemsSheet, "btnLevelSettings");
        btnReset = itemsAtlas.getFrame(itemsSheet, "btnReset");

        creditBtn = itemsAtlas.getFrame(itemsSheet, "creditBtn");
        rateUsBtn = itemsAtlas.getFrame(itemsSheet, "rateUsBtn");
        btnPolicy = itemsAtlas.getFrame(itemsSheet, "btnPolicy");
        btnPrevScreen = itemsAtlas.getFrame(itemsSheet, "btnPrevScreen");
        btnNextScreen = itemsAtlas.getFrame(itemsSheet, "btnNextScreen");
        btnPackageSelect = itemsAtlas.getFrame(itemsSheet, "btnPackageSelect");
        btnPackage = itemsAtlas.getFrame(itemsSheet, "btnPackage");

        // Two states of the same button: grey and white.
        googleGamePlayGrey = itemsAtlas.getFrame(itemsSheet, "googleGamePlayGrey");
        googleGamePlayWhite = itemsAtlas.getFrame(itemsSheet, "googleGamePlayWhite");


                         // These two frame names begin with capital letters, unlike most names in
                         // this file, and are passed exactly as written.
                         sellingIcon = itemsAtlas.getFrame(itemsSheet, "Selling");
        shoppingTrolley = itemsAtlas.getFrame(itemsSheet, "ShoppingTrolley");



    }


}
