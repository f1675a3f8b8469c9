/*
 * A circular button that logs a reset event and asks the screen's level starter to start the level
 * again, passing the listener it was built with.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class SecondResetButton extends Button {
    private ClickListener game;

    public SecondResetButton(final int originX, final int originY,
            final int radius, final ClickListener game) {
        this.game = game;
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        this.game.logEvent("BtnResetSecondPress");
        screen.gameContext.levelStarter.startLevel(screen, game);
    }
}
