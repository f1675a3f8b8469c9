/*
 * Decodes an image from the app's assets and uploads it to a newly generated GL texture name with
 * linear filtering. It keeps the bitmap's pixel size in width and height, which Image divides by
 * to get texture coordinates. The constructor loads at once, so game.getGL() must already return a
 * context. reload runs the whole load again, including a new name, and bind binds that name.
 */
package au.com.torromex.chibbleMatch.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import au.com.torromex.chibbleMatch.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A PNG from the assets uploaded as a GL texture. GL textures are lost with the GL context, so
 * reload() uploads it again on a new context.
 */
public class Texture {
    private final GLGame game;
    private final String fileName;
    private int textureId;
    public int width;
    public int height;

    public Texture(GLGame game, String fileName) {
        this.game = game;
        this.fileName = fileName;
        load();
    }

    private void load() {
        GL10 gl = game.getGL();
        int[] ids = new int[1];
        // Asks GL for one texture name, written into ids[0].
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];

        InputStream in = null;
        try {
            in = game.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The upload and filter settings apply to the texture bound here.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Unbinds after setup, so drawing binds it again through bind.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // The size is read before recycle, because the bitmap cannot be used afterwards.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmap.recycle();
        } catch (IOException e) {
            // An IOException becomes unchecked, carrying the file name.
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        } finally {
            // The stream is closed on success and on failure, and a failure to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void reload() {
        load();
    }

    public void bind() {
        game.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
