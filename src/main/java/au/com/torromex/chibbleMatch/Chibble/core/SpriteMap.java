package au.com.torromex.chibbleMatch.Chibble.core;

import android.util.Log;

import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.gl.Texture;
import au.com.torromex.chibbleMatch.framework.impl.GLGame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the raw TexturePacker JSON text, which getFrame parses again on every call.
 */
public class SpriteMap {

    private final String json;

    public SpriteMap(GLGame game, String spriteMapName){
        json = game.getFileIO().readAsset(spriteMapName);
    }

    /**
     * If any frame field is missing, logs the error and returns a region at (1, 1) instead of
     * throwing.
     */
    private Image parseFrame(Texture allImages, JSONObject frame){
        Image retImage;
        try {
            // TexturePacker JSON gives the frame as x, y, w, h
            JSONObject f = frame.getJSONObject("frame");
            float x = (float) f.getDouble("x");
            float y = (float) f.getDouble("y");
            float w = (float) f.getDouble("w");
            float h = (float) f.getDouble("h");
            retImage = new Image(allImages, x, y, w, h);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Info", "getTextureRegion: error ");
            // default to 1x1 pixel image
            retImage = new Image(allImages, 1,1,1,1);
        }
        return  retImage;
    }

    //****************************************************************
    // This is WHERE the function returns the Image
    //****************************************************************
    public Image getFrame(Texture allImages, String name){

        // Frames are keyed by filename with ".png" added; for example, "tile" looks up "tile.png".
        String fileName = name + ".png";

        try {
            JSONObject tpjson = new JSONObject(json);
            JSONArray frames = tpjson.getJSONArray("frames");
            JSONObject frame = null;
            String frameName = null;
            // loop through frames to find the named slice;
            // reading past the last frame throws and ends in the exception below
            int i = 0;
            while (true) {
                frame = frames.getJSONObject(i);
                frameName = frame.getString("filename");
                // getJSONObject above already throws past the end, so an unknown name surfaces as
                // a RuntimeException, not null. An empty frames array throws on the first read.
                if (i >= frames.length()) {
                    return null;
                }
                if(fileName.equals(frameName)) {
                    // call the function that creates the image
                    return parseFrame(allImages, frame);
                }
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON, a missing "frames" or "filename" key, and an unknown name all end
            // here. The cause is only printed.
            throw new RuntimeException("SpriteMap: error could not find " + name);
        }
    }

}
