/*
 * A rectangle button that logs "BtnRateUs" and opens the app's store details page through a
 * market: URI.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class RateUsButton extends Button {

    private ClickListener game;

    public RateUsButton(final int originX, final int originY,
            final int width, final int height, final ClickListener game) {
        this.game = game;
        setRect(originX, originY, width, height);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnRateUs");
        // The game is the activity, so it opens this package's page in the store.
        Activity activity = (Activity) game;
        // The id is the running package name, so the link follows whatever package the app is
        // installed under.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
