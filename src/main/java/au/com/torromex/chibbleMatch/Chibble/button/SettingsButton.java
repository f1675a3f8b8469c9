/*
 * A circular button that opens settings: on click it logs an event, saves the current game state
 * in a static field and switches the shared static state to GAME_SETTINGS.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class SettingsButton extends Button {

    public static GameScreen.GameState previousState;
    private ClickListener game;

    public SettingsButton(final int originX, final int originY,
            final int radius, final ClickListener game) {
        this.game = game;
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnSettings");
        previousState = GameScreen.state;
        GameScreen.state = GameScreen.GameState.GAME_SETTINGS;
    }
}
