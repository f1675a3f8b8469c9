/*
 * A rectangle button that logs "BtnCredits" and switches the shared static GameScreen state to the
 * credits view; whichever screen reads that state shows the credits next.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class CreditButton extends Button {

    private ClickListener game;

    public CreditButton(final int originX, final int originY,
            final int width, final int height, final ClickListener game) {
        this.game = game;
        setRect(originX, originY, width, height);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnCredits");
        GameScreen.state = GameScreen.GameState.GAME_CREDITS;
    }
}
