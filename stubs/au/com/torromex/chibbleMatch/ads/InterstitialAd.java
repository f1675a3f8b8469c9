// Stand-in for the ad network behind GameActivity.showAd(): it shows nothing and only records
// that an interstitial was asked for.
package au.com.torromex.chibbleMatch.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

    public static int requests;

    public void show(Activity activity) {
        requests++;
        Log.i("Ads", "interstitial requested (" + requests + ")");
    }
}
