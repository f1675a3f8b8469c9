/*
 * Starts play of a level: resets elapsed time, clears the current package's flag for every loaded
 * level, clears firstRun, switches the engine to the click listener's current screen and sets the
 * GAME_LEVEL state.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.framework.ClickListener;

public class LevelStarter {
	
    public void startLevel(GameScreen screen, ClickListener clickListener) {
    	screen.gameContext.elapsed = 0;
    	int levelSlot=screen.gameContext.levelController.getPackageIndex();
    	for (int l=0;l<GameSettings.levelCount;l++) {
    		screen.gameContext.levelController.cells.setFlag(false,levelSlot,l);
    	}
		GameSettings.firstRun = false;
		screen.gameContext.engine.setScreen(clickListener.getCurrentScreen());
		GameScreen.state = GameScreen.GameState.GAME_LEVEL;
    }

}
