/*
 * A rectangle button that leaves the settings view. It logs "BtnPlaySettings" and restores
 * whatever game state was saved in the static SettingsButton.previousState.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class PlaySettingsButton extends Button {

    private ClickListener game;

    public PlaySettingsButton(final int originX, final int originY,
            final int width, final int height, final ClickListener game) {
        this.game = game;
        setRect(originX, originY, width, height);
    }

    @Override
    public void onClick(final GameScreen screen) {
        // If that field was never set, the state becomes whatever SettingsButton leaves in it by
        // default.
        game.logEvent("BtnPlaySettings");
        // Returns to the state SettingsButton saved when the settings screen opened.
        GameScreen.state = SettingsButton.previousState;
    }
}
