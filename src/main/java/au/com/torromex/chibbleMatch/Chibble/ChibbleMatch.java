/*
 * Runs the game as the Android activity. Before the framework starts, it counts the level packs in
 * the assets and creates the billing helper. It loads graphics on the first GL context and reloads
 * them on later ones. It loads a GameScreen's saved progress as that screen is set and saves it on
 * pause. It also answers the screens' calls for purchases, pack labels, music, assets, preferences
 * and ads.
 */
package au.com.torromex.chibbleMatch.Chibble;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.BillingHelper;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.screens.MenuScreen;
import au.com.torromex.chibbleMatch.ads.InterstitialAd;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.GameActivity;
import au.com.torromex.chibbleMatch.framework.Music;
import au.com.torromex.chibbleMatch.framework.impl.GLGame;
import au.com.torromex.chibbleMatch.framework.impl.GLScreen;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start activity: the game itself, its storage and its ad host.
 */
public class ChibbleMatch extends GLGame implements ClickListener, GameActivity {

    /**
     * Created in onCreate and released in onDestroy. Every purchase and pack-label method
     * delegates to it.
     */
    private BillingHelper billingHelper;
    /**
     * Only the first GL context gets the full Assets.load; every later one gets Assets.reload.
     */
    private boolean firstTimeCreate = true;
    private final InterstitialAd interstitialAd = new InterstitialAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // One folder per package: Levels/package0, Levels/package1, ...
        GameSettings.packageCount = 0;
        try {
            // Counting stops at the first folder whose listing is empty. With package0 and
            // package1 present and package2 absent, packageCount ends at 2. A gap means later
            // folders are never counted.
            while (getAssets().list("Levels/package" + GameSettings.packageCount).length > 0) {
                GameSettings.packageCount++;
            }
        } catch (IOException e) {
            // On a read error the count keeps the folders found before the failure.
            Log.e("Info", "Levels not readable", e);
        }
        // Created before super.onCreate so it already exists when the framework's own setup runs.
        billingHelper = new BillingHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public GLScreen getStartScreen() {
        return new MenuScreen(this);
    }

    @Override
    protected void onGLContextCreated() {
        if (firstTimeCreate) {
            Assets.load(this);
            firstTimeCreate = false;
        } else {
            Assets.reload();
        }
    }

    @Override
    public void setScreen(GLScreen screen) {
        // Loaded before the screen's first update, which would otherwise still see firstRun.
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).gameContext.fileLoadSave.load(this);
        }
        // The framework switches screens only after the saved progress is in place.
        super.setScreen(screen);
    }

    @Override
    public void onPause() {
        // Progress is saved only while a GameScreen is showing; menu screens have nothing to save.
        if (getCurrentScreen() instanceof GameScreen) {
            ((GameScreen) getCurrentScreen()).gameContext.fileLoadSave.save(this);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result before the framework does.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws, so the helper is asked first.
        if (billingHelper.hasReceiver()) {
            unregisterReceiver(billingHelper.getReceiver());
        }
        billingHelper.dispose();
        super.onDestroy();
    }

    @Override
    public void logEvent(String event) {
        Log.i("Event", event);
    }

    @Override
    public void setLevelName(String name) {
        Log.i("Event", "level " + name);
    }

    @Override
    public int getPackCount() {
        return GameSettings.packageCount;
    }

    @Override
    public boolean[] getUnlockedPacks() {
        return billingHelper.getPurchased();
    }

    @Override
    public String[] getPackNames() {
        return billingHelper.getButtonTexts();
    }

    @Override
    public void launchPurchase(String productId) {
        billingHelper.launchPurchaseAsync(productId);
    }

    @Override
    public Music getMusic() {
        return Assets.music;
    }

    @Override
    public void showAd() {
        interstitialAd.show(this);
        // Clears GLGame's inherited paused flag once the ad has been asked to show.
        paused = false;
    }

    @Override
    public InputStream openAsset(String fileName) throws IOException {
        return getAssets().open(fileName);
    }

    @Override
    public SharedPreferences getPrefs() {
        // A fixed name and private mode, so every caller reads and writes the same preference
        // file.
        return getSharedPreferences("ChibbleMatch", MODE_PRIVATE);
    }
}
