/*
 * Runs one frame of the in-game screen. update first calls handleTouches, and only when that
 * returns false does updateFrame advance the board: tile falls, matching, the settle check and
 * wobble. Tilt checks, input polling and the hint hand run on every frame. The static pendingMove
 * and animating, together with elapsed, lock slot picks for half a second after selectSlot. draw
 * restarts the level on the first frame and draws four buttons, with undo and redo greyed out
 * according to moveHistory; drawText adds the status label and the level number.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleGrid;
import au.com.torromex.chibbleMatch.Chibble.grid.SnapController;
import au.com.torromex.chibbleMatch.Chibble.button.MenuButton;
import au.com.torromex.chibbleMatch.Chibble.button.RedoButton;
import au.com.torromex.chibbleMatch.Chibble.button.SettingsButton;
import au.com.torromex.chibbleMatch.Chibble.button.UndoButton;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.FpsCounter;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.core.IntervalTimer;
import au.com.torromex.chibbleMatch.Chibble.board.Tile;
import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.grid.ChibbleMatcher;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.math.Collision;
import au.com.torromex.chibbleMatch.framework.math.Rect;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

public class GameController {

  /**
   * These three flags are static, so every instance shares them. The constructor resets
   * pendingMove and animating but never firstFrame, so the first-draw restart happens once per
   * process.
   */
  private static boolean pendingMove;
  private static boolean animating;
  private static boolean firstFrame = true;
  private float elapsed;
  /**
   * Touch targets in camera units for the slots read from hintQueue; index 2 is never assigned and
   * checkSlots skips it.
   */
  private Rect[] slots = new Rect[5];
  private GameContext game;
  private IntervalTimer hintTimer;
  private MenuButton menuButton;
  private UndoButton undoButton;
  private RedoButton redoButton;
  private SettingsButton settingsButton;

  GameController(GameContext model, ClickListener game) {
    this.game = model;
    this.hintTimer = new IntervalTimer(0.3f);
    this.pendingMove = false;
    this.animating = false;
    menuButton = new MenuButton(26, 432, 20, game);
    undoButton = new UndoButton(72, 432, 20, game);
    redoButton = new RedoButton(248, 432, 20, game);
    settingsButton = new SettingsButton(294, 432, 20, game);
    initSlots();
  }

  // slot 2 is left empty
  private void initSlots() {
    // Positions are multiples of 1.7 units. The row sits at y = 11.9 and the slots start at x =
    // 0.425, 1.904, 7.871 and 9.35, each 1 by 1.
    float y = 1.7f * 7f;
    slots[0] = new Rect(0.25f * 1.7f, y, 1f, 1f);
    slots[1] = new Rect(1.12f * 1.7f, y, 1f, 1f);
    slots[3] = new Rect(4.63f * 1.7f, y, 1f, 1f);
    slots[4] = new Rect(5.5f * 1.7f, y, 1f, 1f);
  }

  private void advanceTimers(float deltaTime) {
    updateTimer(deltaTime);
  }

  private void updateFrame(float deltaTime, GameScreen gameScreen, GameContext game) {
    // A grid flagged as animating causes a level-state reset and switches the grid into its
    // falling phase before this frame's updates.
    if (ChibbleGrid.animating) {
      gameScreen.resetLevelState();
      ChibbleGrid.animating = false;
      ChibbleGrid.falling = true;
    }
    game.powerUp.regenerateAll(game);

    // Both passes use the same flag, so every cell's fall is processed before any giant
    // realignment, column by column.
    if (GameSettings.autoSave) {
      for (int x = 0; x <= GameSettings.lastColumn; x++)
        for (int y = 0; y <= GameSettings.lastRow; y++)
          game.faller.updateFall(x, y);
    }
    if (GameSettings.autoSave) {
      for (int x = 0; x <= GameSettings.lastColumn; x++)
        for (int y = 0; y <= GameSettings.lastRow; y++)
          game.matcher.realignGiant(x, y);
    }

    if (GameSettings.showCombo) {
      game.tileMover.centerOffsets();
    }
    game.tileMover.pickRandomTile();
    SnapController.resetFlags();
    game.elapsed += deltaTime;
    // Both globals are cleared before the cells update so that each cell's update can count itself
    // idle or mark a resolve again this frame.
    Tile.idleCount = 0;
    ChibbleMatcher.resolving = false;

    for (int x = 0; x <= GameSettings.lastColumn; x++)
      for (int y = 0; y <= GameSettings.lastRow; y++) {
        game.board.cells[x][y].update(deltaTime);
      }
    // every cell has settled and no match is pending
    if (Tile.idleCount == (GameSettings.lastRow + 1) * (GameSettings.lastColumn + 1) && !ChibbleMatcher.resolving) {
      game.solver.check(game);
      GameScreen.gameStarted = false;
      game.board.active = false;

      if (SnapController.sliding) SnapController.sliding = false;
      SnapController.offsetX = 0;
      SnapController.offsetY = 0;

      game.matcher.checkAndClear();

      // A paused level is resumed here, only once the board has settled.
      if (game.levelController.paused) {
        GameScreen.state = GameScreen.GameState.GAME_RUNNING;
        game.levelController.startLevel();
      }
      ChibbleGrid.state = ChibbleGrid.GridState.allWaiting;
      // A locked grid is unlocked once it settles. Snapping is turned off and tile offsets are
      // re-randomised.
      if (ChibbleGrid.locked) {
        ChibbleGrid.locked = false;
        SnapController.active = false;
        game.tileMover.randomizeOffsets();
        game.board.active = false;
        GameScreen.gameStarted = false;
        if (GameSettings.useTutorial) SnapController.hintShown = true;
        Tile.blinkTimer = 0;

      }
    }

    if (GameSettings.shaking) {
      game.tileWobbler.update(deltaTime);
    }

    // The hint shows once hintTimer's 0.3s runs out without a touch down; a touch down resets it.
    if (hintTimer.hasElapsed()) {
      game.hintHand.stop();
    }
  }

  private void selectSlot(int i, GameScreen gameScreen) {
    Assets.playSound(Assets.clickSound);
    int value = game.levelController.hintQueue.getSlot(i);
    // 1001 marks an empty slot
    if (value != 1001) {
      // The chosen slot becomes the current level index, the queue is rebuilt around it and the
      // level restarts. pendingMove then starts the half-second lock in updateTimer.
      game.levelController.setIndex(value);
      game.levelController.hintQueue.refresh(game.levelController.getIndex());
      game.levelController.restart(gameScreen);
      pendingMove = true;
    }
  }

  private void drawLevelNumber(Graphics g) {
    int id = game.levelController.getIndex() + 1;
    String text = String.valueOf(id);

    Assets.font.begin(g)
            .text(text)
            .x(310).y(466)
            .scaleX(0.2f)
            .scaleY(0.2f)
            .alignRight()
            .draw();
  }

  private void pollInput(ClickListener game) {
    game.getInput().poll(3);
  }

  private boolean checkSlots(GameScreen gameScreen) {
    if (!pendingMove) {
      for (int i = 0; i < slots.length; i++) {
        if (i == 2) continue;
        if (Collision.pointInRect(slots[i], gameScreen.touchInput)) {
          int spec = gameScreen.gameContext.levelController.hintQueue.getSlot(i);
          // An empty slot under the finger ends the search with false, so handleTouches goes on to
          // board handling for this event.
          if (spec == 1001) return false;
          selectSlot(i, gameScreen);
          return true;
        }
      }
    }
    return false;
  }

  private boolean handleTouches(GameScreen gameScreen, ClickListener game, float deltaTime, GameContext model) {
    // Timers advance before any event is handled, so the slot lock still counts down on frames
    // that a touch consumes.
    advanceTimers(deltaTime);
    List<TouchEvent> events = game.getInput().getTouchEvents();
    for (TouchEvent event : events) {
      // Buttons (on a touch up) and slots only react while nothing is selected (index -1); a button
      // hit ends event handling for this frame.
      if (isNoSelection(model) && tryButtons(gameScreen, event)) return true;
      if (isNoSelection(model) && checkSlots(gameScreen)) return true;

      // Above the board, drags and touches are ignored; only a held match is released.
      if (gameScreen.isTouchAboveBoard()) {
        // Returning false here lets updateFrame still run this frame.
        if (SnapController.dragging) gameScreen.resetLevelState();
        return false;
      }

      if (event.type == TouchEvent.TOUCH_DOWN) {
        // A touch down restarts the hint timer before the selection is tried.
        hintTimer.reset();
        if (gameScreen.handleTouchDown(event)) return true;
      } else if (event.type == TouchEvent.TOUCH_DRAGGED) {
        gameScreen.handleDrag(event, model);
      } else if (event.type == TouchEvent.TOUCH_UP) {
        gameScreen.resetLevelState();
        // A touch up clears the level state and returns true, which skips updateFrame for this
        // frame.
        return true;
      }
    }
    return false;
  }

  private boolean tryButtons(GameScreen gameScreen, TouchEvent event) {
    // Every event is unprojected, not only touch ups, because checkSlots reads the same touchInput
    // right after this call.
    gameScreen.touchInput.setPosition(event.x, event.y);
    gameScreen.camera.unproject(gameScreen.touchInput);

    // The buttons are tried in order and the first hit stops the rest.
    return event.type == TouchEvent.TOUCH_UP && (menuButton.isTouched(gameScreen) || undoButton.isTouched(gameScreen)
            || redoButton.isTouched(gameScreen) || settingsButton.isTouched(gameScreen));
  }

  private boolean isNoSelection(GameContext g) {
    return g.mover.direction == -1;
  }

  private Image redoImage() {
    return game.moveHistory.canRedo() ? Assets.btnRedo : Assets.btnRedoGrey;
  }

  private Image undoImage() {
    return game.moveHistory.hasHistory() ? Assets.btnUndo : Assets.btnUndoGrey;
  }

  private void updateTimer(float deltaTime) {
    if (animating) {
      // slot selection stays locked for 0.5s after a pick
      elapsed += deltaTime;
      // Trace: a pick sets pendingMove, and the next call starts the timer at 0. About 31 frames
      // at 60 fps later, elapsed exceeds 0.5 and both flags clear, which re-enables checkSlots.
      if (elapsed > 0.5f) {
        animating = false;
        pendingMove = false;
      }
    }
    if (pendingMove && !animating) {
      elapsed = 0f;
      animating = true;
    }
  }

  private void drawLabels(Graphics g) {
    if (game.levelController.isCurrentSolved()) {
      Assets.font.begin(g)
              .text(Assets.solvedText)
              .x(160)
              .y(465)
              .scale(0.3f)
              .draw();
    } else {
      Assets.font.begin(g)
              .text(Assets.matchThisText)
              .x(160)
              .y(465)
              .scale(0.3f)
              .draw();
    }
  }

  private void checkTilt(ClickListener game) {
    float x = game.getInput().getAccelX();
    float y = game.getInput().getAccelY();
    // These flags are only ever set here, never cleared. shaking turns on the tile wobbler in
    // updateFrame.
    if (x > 6) GameSettings.pauseOnLoss = true;
    else if (x < -6) GameSettings.isPaused = true;
    if (y > 18) GameSettings.shaking = true;
  }

  void update(float deltaTime, GameContext model, GameScreen screen, ClickListener game) {
    if (!handleTouches(screen, game, deltaTime, model)) {
      updateFrame(deltaTime, screen, model);
    }
    checkTilt(game);
    pollInput(game);
    model.hintHand.updateFromGame(deltaTime, model);
  }

  void draw(Graphics g, GameContext game, GameScreen gameScreen, ClickListener game2) {
    if (GameSettings.debugOverlay) {
      // The frame counter only ticks while the debug overlay is enabled.
      FpsCounter.tick();
    }
    if (firstFrame) {
      // The level is restarted on the first draw, before any button is drawn.
      game.levelController.restart(gameScreen);
      firstFrame = false;
    }
    menuButton.draw(g, Assets.btnLevelSettings, 40);
    undoButton.draw(g, undoImage(), 40);
    redoButton.draw(g, redoImage(), 40);
    settingsButton.draw(g, Assets.btnLevelAlt, 40);
  }

  public void drawText(Graphics g, GameContext game, GameScreen gameScreen, ClickListener game2) {
    drawLabels(g);
    drawLevelNumber(g);
  }

}
