/*
 * The one thing the shared game code asks of the activity: showing an ad.
 */
package au.com.torromex.chibbleMatch.framework;

public interface GameActivity {

    void showAd();
}
