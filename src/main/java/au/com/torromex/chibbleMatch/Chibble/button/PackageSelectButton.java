/*
 * A rectangle button for one pack. A click logs "BtnPackageSelect", asks the screen to load that
 * pack and then switches to the level grid.
 */
package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class PackageSelectButton extends Button {

    private ClickListener game;
    /**
     * Pack index handed unchanged to screen.setPack.
     */
    private int pack;

    public PackageSelectButton(final int originX, final int originY,
            final int width, final int height, final int pack, final ClickListener game) {
        this.game = game;
        this.pack = pack;
        setRect(originX, originY, width, height);
    }

    @Override
    public void onClick(final GameScreen screen) {
        game.logEvent("BtnPackageSelect");
        // Loads this pack's levels, then shows its level grid.
        screen.setPack(pack);
        // Set only after setPack returns, so the grid first appears with the new pack's levels.
        GameScreen.state = GameScreen.GameState.GAME_LEVEL;
    }
}
