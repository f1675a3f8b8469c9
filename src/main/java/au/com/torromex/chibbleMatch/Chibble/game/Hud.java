/*
 * Settings screen with two slider tracks, one for effect volume and one for music volume, and five
 * buttons. A knob's x position maps linearly between minX 90 and maxX 270 to a volume fraction
 * from 0 to 1. loadSettings checks the stored volumes and places the knobs when the screen is
 * built. handleTouches maps each event through the camera into tracker. A drag or release inside a
 * track rect moves that knob and writes GameSettings. A touch up is also unprojected into
 * touchInput for the buttons. render draws the text and renderHud draws the sprites.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.button.Button;
import au.com.torromex.chibbleMatch.Chibble.button.CreditButton;
import au.com.torromex.chibbleMatch.Chibble.button.PlaySettingsButton;
import au.com.torromex.chibbleMatch.Chibble.button.PolicyButton;
import au.com.torromex.chibbleMatch.Chibble.button.RateUsButton;
import au.com.torromex.chibbleMatch.Chibble.button.ResetButton;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.math.Collision;
import au.com.torromex.chibbleMatch.framework.math.Matrix;
import au.com.torromex.chibbleMatch.framework.math.Rect;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

public class Hud {

  public int minX = 90, maxX = 270, effectsLineY = 230, musicLineY = 330;
  public float effectsKnobX;  // effects knob x position
  public float musicKnobX;  // music knob x position
  private ClickListener game;
  Rect effectsTrack;
  Rect musicTrack;

  Matrix tracker;

  private Button resetButton;
  private Button playSettingsButton;
  private Button creditButton;
  private Button policyButton;
  private Button rateUsButton;

  protected Hud(ClickListener game) {
    this.game = game;
    // The effects rect spans x 58 to 270 and y 198 to 262, and the music rect spans y 298 to 362.
    // Touches left of minX but inside the rect clamp to a fraction of 0.
    effectsTrack = new Rect(minX - 32, effectsLineY - 32, maxX - minX + 32, 64);
    musicTrack = new Rect(minX - 32, musicLineY - 32, maxX - minX + 32, 64);
    tracker = new Matrix();
    loadSettings();
    resetButton = new ResetButton(70, 80, 48, 48, game);
    playSettingsButton = new PlaySettingsButton(160, 80, 48, 48, game);
    creditButton = new CreditButton(250, 80, 48, 48, game);
    policyButton = new PolicyButton(70, 170, 48, 48, game);
    rateUsButton = new RateUsButton(250, 170, 48, 48, game);
  }

  /**
   * Map fraction (0..1) to X position between minX..maxX.
   */
  private int scaleToX(float fraction) {
    // Example: a fraction of 0.5 gives 180 × 0.5 + 90 = 180.
    return (int) (((maxX - minX) * fraction) + minX);
  }

  /**
   * Map X position (minX..maxX) to fraction (0..1).
   */
  private float toFraction(float x) {
    // The result is unclamped: x = 70 gives about -0.11, so callers clamp it themselves.
    return (x - minX) / (maxX - minX);
  }

  private void loadSettings() {
    try {
      // sanitize bases
      if (!(0 <= GameSettings.soundVolume && GameSettings.soundVolume <= 1)) {
        GameSettings.soundVolume = 1f;
      }
      applyEffectsVolume();
      if (!(0 <= GameSettings.musicVolume && GameSettings.musicVolume <= 1)) {
        GameSettings.musicVolume = 0.2f;
      }
      applyMusicVolume();
    } catch (Exception e1) {
      // loading fail-safes
      GameSettings.soundVolume = 1f;
      GameSettings.musicVolume = 0.2f;
    }
  }

  private void drawKnob(int line, float x, Graphics g) {
    // left endcap
    g.drawSprite(59, line + 11, 15, 15, Assets.settingsBarEnd);
    // fill up to knob
    for (int xS = 69; xS < x - 10; xS += 15) {
      g.drawSprite(xS, line + 11, 64, 64, Assets.settingsBarFull);
    }
    // knob
    g.drawSprite(x, line + 11, 32, 32, Assets.settingsKnob);
  }

  private void drawTrack(int line, Graphics g) {
    g.drawSprite(160, line, 270, 96, Assets.settingsBarEmpty);
  }

  private void drawPlaceholder(Graphics g) {
  }

  private void applyEffectsVolume() {
    if (0 <= GameSettings.soundVolume && GameSettings.soundVolume <= 1) {
      effectsKnobX = scaleToX(GameSettings.soundVolume);
    }
  }

  private void syncEffectsVolume() {
    effectsKnobX = tracker.x; // move knob
    float fraction = toFraction(effectsKnobX);
    if (fraction > 1) fraction = 1;
    if (fraction < 0) fraction = 0;
    GameSettings.soundVolume = fraction;
    // Stored as a fraction from 0 to 1 after clamping; effectsOn holds only above 0.1.
    GameSettings.effectsOn = GameSettings.soundVolume > 0.1f;
  }

  private void applyMusicVolume() {
    if (0 <= GameSettings.musicVolume && GameSettings.musicVolume <= 1) {
      musicKnobX = scaleToX(GameSettings.musicVolume);
    }
  }

  private void syncMusicVolume() {
    musicKnobX = tracker.x; // move knob
    float fraction = toFraction(musicKnobX);
    if (fraction > 1) fraction = 1;
    if (fraction < 0) fraction = 0;

    // Example: a knob at 100 gives a fraction of about 0.056, and one at 108 gives exactly 0.1.
    // Both stop the music and store a volume of 0.
    if (fraction <= 0.1f) {
      GameSettings.musicVolume = 0;
      GameFlags.musicOn = false;
      Assets.music.stop();
    } else {
      // turn music on/off around threshold
      Assets.music.play();
      GameSettings.musicVolume = fraction;
      Assets.music.setVolume(GameSettings.musicVolume);
      Assets.music.play();
      GameFlags.musicOn = true;
    }
  }

  protected void render(Graphics g, ClickListener game) {
    this.drawLabels(g);
    float pad = GameSettings.buttonTextScale;
    resetButton.draw(g, Assets.resetText, pad, 40, true);
    playSettingsButton.draw(g, Assets.menuText, pad, 40, true);
    creditButton.draw(g, Assets.creditText, pad, 40, true);
    rateUsButton.draw(g, Assets.rateUsText, pad, 40, true);
    policyButton.draw(g, Assets.policyText, pad, 40, true);
  }

  protected void handleTouches(ClickListener game, GameScreen gameScreen) {
    List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
    game.getInput().clearEvents();
    int len = touchEvents.size();
    for (int i = 0; i < len; i++) {
      TouchEvent event = touchEvents.get(i);
      tracker.setPosition(event.x, event.y);
      gameScreen.camera.applyMatrix(tracker);

      // Dragging updates a volume on every event inside its track, so the knob follows the finger.
      if (event.type == TouchEvent.TOUCH_DRAGGED) {
        if (Collision.pointInRect(effectsTrack, tracker)) syncEffectsVolume();
        if (Collision.pointInRect(musicTrack, tracker)) syncMusicVolume();
      }

      if (event.type == TouchEvent.TOUCH_UP) {
        // The two track rects do not overlap, so one event changes at most one volume.
        if (Collision.pointInRect(effectsTrack, tracker)) {
          syncEffectsVolume();
          // click feedback
          Assets.playSound(Assets.clickSound);
        }
        if (Collision.pointInRect(musicTrack, tracker)) {
          syncMusicVolume();
        }
        // Button hits are tested on every touch up, whether or not a slider was touched.
        gameScreen.touchInput.setPosition(event.x, event.y);
        gameScreen.camera.unproject(gameScreen.touchInput);

        resetButton.isTouched(gameScreen);
        playSettingsButton.isTouched(gameScreen);
        creditButton.isTouched(gameScreen);
        policyButton.isTouched(gameScreen);
        rateUsButton.isTouched(gameScreen);
      }
    }
  }

  protected void renderHud(Graphics g, ClickListener game) {
    this.drawPlaceholder(g);
    this.drawTrack(effectsLineY, g);
    this.drawKnob(effectsLineY, effectsKnobX, g);
    this.drawTrack(musicLineY, g);
    this.drawKnob(musicLineY, musicKnobX, g);
    // These draw calls take no size argument, unlike the text pass in render.
    resetButton.draw(g, Assets.btnReset);
    playSettingsButton.draw(g, Assets.menuIcon);
    creditButton.draw(g, Assets.creditBtn);
    policyButton.draw(g, Assets.btnPolicy);
    rateUsButton.draw(g, Assets.rateUsBtn);
  }

  protected void drawLabels(Graphics g) {
    Assets.font.begin(g)
            .text(Assets.settingsText)
            .x(160).y(440)
            .scaleX(0.8f).scaleY(0.8f)
            .draw();
    Assets.font.begin(g)
            .text(Assets.musicText)
            .x(160).y(musicLineY + 50)
            .scaleX(0.6f).scaleY(0.6f)
            .draw();
    Assets.font.begin(g)
            .text(Assets.soundEffectsText)
            .x(160).y(effectsLineY + 50)
            .scaleX(0.6f).scaleY(0.6f)
            .draw();
  }
}
