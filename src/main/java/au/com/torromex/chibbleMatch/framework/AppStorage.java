package au.com.torromex.chibbleMatch.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the game keeps its progress.
 */
public interface AppStorage {

    /**
     * Throws IOException when the named asset cannot be opened.
     */
    InputStream openAsset(String fileName) throws IOException;

    SharedPreferences getPrefs();
}
