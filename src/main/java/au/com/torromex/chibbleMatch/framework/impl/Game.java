package au.com.torromex.chibbleMatch.framework.impl;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface the game draws on.
 */
public interface Game {

    GL10 getGL();

    /**
     * Surface size in pixels.
     */
    int getWidth();

    int getHeight();
}
