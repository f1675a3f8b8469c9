/*
 * Holds two global switches for sound and music, both off at start.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

public class GameFlags {

    public static boolean soundOn = false;
    public static boolean musicOn = false;

}
