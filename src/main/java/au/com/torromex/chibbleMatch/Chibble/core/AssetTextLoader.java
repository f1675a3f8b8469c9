/*
 * Reads a whole asset through the context's asset manager into a UTF-8 string; readAsset returns
 * an empty string when opening or reading throws an IOException.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTextLoader {

    String content;
    Context context;

    public AssetTextLoader(Context con) {
        context = con;
    }

    public String readAsset(String filename) {
        String ret = "";
        try {
            InputStream is = context.getAssets().open(filename);
            // The stream's available count is taken as the asset's full length, and readFully then
            // fills exactly that many bytes.
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            is.close();
            ret = new String(buffer, "UTF-8");
        } catch (IOException ex) {
        }
        return ret;
    }

    @Override
    public String toString() {
        return content;
    }
}
