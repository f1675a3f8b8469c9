/*
 * Draws a reset button, a settings button, their text labels and a "reset all levels" caption, and
 * sends touch-up events to those two buttons. update fetches the input's touch events and then
 * clears them. Each event is mapped through the camera into matrix. On a touch up, the point is
 * also unprojected into the GameScreen's shared touchInput, which both buttons then test
 * themselves against.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.button.Button;
import au.com.torromex.chibbleMatch.Chibble.button.PlaySettingsButton;
import au.com.torromex.chibbleMatch.Chibble.button.SecondResetButton;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.math.Matrix;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

public class BoardScreen {
  Matrix matrix = new Matrix();
  private Button secondResetButton;
  private Button playSettingsButton;

  protected BoardScreen(ClickListener game) {
    secondResetButton = new SecondResetButton(250, 70, 48, game);
    playSettingsButton = new PlaySettingsButton(160, 70, 48, 48, game);
  }

  protected void drawPanels(Graphics g) {
    secondResetButton.draw(g, Assets.btnReset, 48);
    playSettingsButton.draw(g, Assets.menuIcon, 48);
  }

  protected void update(ClickListener game, GameScreen gameScreen) {
    List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
    game.getInput().clearEvents();
    int len = touchEvents.size();
    for (int i = 0; i < len; i++) {
      TouchEvent event = touchEvents.get(i);
      // matrix is refilled for every event, so it only ever holds the camera-mapped position of
      // the latest event.
      matrix.setPosition(event.x, event.y);
      gameScreen.camera.applyMatrix(matrix);
      if (event.type == TouchEvent.TOUCH_UP) {
        gameScreen.touchInput.setPosition(event.x, event.y);
        gameScreen.camera.unproject(gameScreen.touchInput);
        // Both buttons test the same unprojected point and their results are ignored, so the loop
        // goes on to later events even after a hit.
        secondResetButton.isTouched(gameScreen);
        playSettingsButton.isTouched(gameScreen);
      }
    }
  }

  public void drawText(Graphics g) {
    float pad = GameSettings.buttonTextScale;
    playSettingsButton.draw(g, Assets.menuText, pad, 40, true);
    secondResetButton.draw(g, Assets.resetText, pad, 40, true);
    Assets.font.begin(g)
            .text(Assets.resetAllLevelsText)
            .x(160).y(200)
            .scale(0.4f).draw();
  }
}
