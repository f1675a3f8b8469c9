/*
 * A rectangle button that logs "BtnReset" and moves the shared static GameScreen state to
 * GAME_RESET rather than resetting anything itself.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class ResetButton extends Button {

    private ClickListener game;

    public ResetButton(final int originX, final int originY,
            final int width, final int height, final ClickListener game) {
        this.game = game;
        setRect(originX, originY, width, height);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnReset");
        // Opens the screen that asks again before every level is reset.
        GameScreen.state = GameScreen.GameState.GAME_RESET;
    }
}
