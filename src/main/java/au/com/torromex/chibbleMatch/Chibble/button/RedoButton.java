/*
 * A circle button that logs "BtnRedo" and hands the screen to its move history's redo.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class RedoButton extends Button {

    private ClickListener game;

    public RedoButton(final int originX, final int originY,
            final int radius, final ClickListener game) {
        this.game = game;
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnRedo");
        // The whole screen is passed so the history can update the board it belongs to.
        screen.gameContext.moveHistory.redo(screen);
    }
}
