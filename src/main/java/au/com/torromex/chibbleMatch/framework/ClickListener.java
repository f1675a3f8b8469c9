package au.com.torromex.chibbleMatch.framework;

import au.com.torromex.chibbleMatch.Chibble.core.AssetTextLoader;
import au.com.torromex.chibbleMatch.framework.impl.GLScreen;

/**
 * The game as the screens and buttons see it.
 */
public interface ClickListener extends AppStorage {

    Input getInput();

    /**
     * Loads text files from the assets.
     */
    AssetTextLoader getFileIO();

    Audio getAudio();

    /**
     * The game's current track.
     */
    Music getMusic();

    void setScreen(GLScreen screen);

    /**
     * The screen shown now.
     */
    GLScreen getCurrentScreen();

    void logEvent(String event);

    void setLevelName(String levelName);

    int getPackCount();

    /**
     * Whether each pack is unlocked.
     */
    boolean[] getUnlockedPacks();

    /**
     * The label of each pack's button; for a locked pack, its price.
     */
    String[] getPackNames();

    /**
     * Starts the purchase of the given product.
     */
    void launchPurchase(String productId);
}
