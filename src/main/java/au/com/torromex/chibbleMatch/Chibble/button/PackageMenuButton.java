/*
 * A circle button that sets the shared static GameScreen state to GAME_PACKAGE without logging
 * anything.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;

public class PackageMenuButton extends Button {

    public PackageMenuButton(final int originX, final int originY, final int radius) {
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        GameScreen.state = GameScreen.GameState.GAME_PACKAGE;
    }
}
