/*
 * Drives the screen shown after a level is solved, with state kept in static flags that every
 * instance shares. Each onUpdate call forces the game state to GAME_SOLVED, wobbles the tiles and
 * hides the hint hand. It then advances either on the first touch-down or once levelEndDelay has
 * passed. The first timed call after a start only resets effects and shows the level name;
 * counting begins on the next call. Advancing marks the level solved, moves the index and saves,
 * then switches to GAME_PACKAGE when the package is finished, or restarts the next level and
 * switches to GAME_READY.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

public class LevelFlow {
    /**
     * True only until the first onUpdate after construction or after an advance. That call passes
     * it to applyOffsets and then clears it.
     */
    private static boolean waiting = true;

    public static boolean paused = false;
    public static boolean started = false;


    /**
     * Seconds added up since started flipped to true, where it is reset to zero.
     */
    private float elapsed;

    //constructor
    protected LevelFlow( ) {
        started = false;
        paused = false;
        waiting = true;
    }

    /**
     * Pads a single digit with one leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String formatTwoDigits( int value ) {
        if ( value < 10 ) {
            return "0" + String.valueOf( value );
        }
        return String.valueOf( value );
    }

    private void advanceLevel( GameContext entity, GameScreen game ) {
        // Clearing started makes the next updateTimer call re-run its first-call setup for the new
        // level.
        started = false;
        nextState( entity, game );
    }

    private void showLevelName( GameContext entity, ClickListener listener ) {
        // The level index is zero-based but shown one-based. Package 3 at index 4 gives
        // "Level_03_005".
        int level = entity.levelController.getIndex() + 1;
        String s = "Level_" + formatTwoDigits( entity.levelController.getPackageIndex() ) + "_" + formatThreeDigits( level );

        listener.setLevelName( s );
    }

    /**
     * Any touch down moves on to the next level at once, so the screen does not wait
     * for the timer.
     */
    private boolean advanceOnTouch( GameContext entity, GameScreen game, ClickListener listener ) {
        // The loop returns on the first touch-down, so several taps in one frame still advance
        // only once.
        for ( TouchEvent te : listener.getInput().getTouchEvents() ) {
            if ( te.type == TouchEvent.TOUCH_DOWN ) {
                advanceLevel( entity, game );
                return true;
            }
        }
        return false;
    }

    /**
     * Pads to three digits: 5 gives "005", 42 gives "042" and 123 stays "123".
     */
    private String formatThreeDigits( int value ) {
        if ( value < 10 ) {
            return "00" + String.valueOf( value );
        }
        if ( value < 100 ) {
            return "0" + String.valueOf( value );
        }
        return String.valueOf( value );
    }

    private void updateTimer( float delta, GameContext entity, GameScreen game, ClickListener listener ) {

        // The first call after a start spends its delta on setup only, so elapsed starts counting
        // from the following frame.
        if ( !started ) {
            started = true;
            elapsed = 0.0f;
            entity.effects.resetFlags();
            showLevelName( entity, listener );
            return;
        }

        elapsed += delta;

        // The test is strictly greater, so elapsed must pass levelEndDelay before advancing. With
        // a delay of 2 and 0.5 per frame, the fifth timed frame (2.5) advances.
        if ( elapsed > GameSettings.levelEndDelay ) {
            advanceLevel( entity, game );
        }
    }

    private void nextState( GameContext entity, GameScreen screen ) {
        entity.levelController.markSolved();
        entity.levelController.nextIndex();
        // Saving comes after markSolved and nextIndex, so it runs with the level already advanced.
        entity.fileLoadSave.save(entity.engine);
        if ( entity.levelController.isFinished() == true ) {
            GameScreen.state = GameScreen.GameState.GAME_PACKAGE;
            // Both branches set waiting again, so the next solved screen starts with a fresh
            // wobble call.
            waiting = true;
        }
        else {
            entity.levelController.restart( screen );
            waiting = true;
            GameScreen.state = GameScreen.GameState.GAME_READY;
        }
    }

    protected void onUpdate( float delta, GameContext entity, GameScreen game, ClickListener listener ) {
        GameScreen.state = GameScreen.GameState.GAME_SOLVED;
        // waiting is read here before being cleared just below, so only the first frame passes
        // true.
        entity.tileWobbler.applyOffsets(delta, waiting);
        entity.hintHand.reset();
        waiting = false;
        // Touch is checked before the timer, so a tap in the same frame skips the countdown and
        // the name setup.
        if ( advanceOnTouch( entity, game, listener ) ) {
            return;
        }
        updateTimer( delta, entity, game, listener );

    }

    protected void onEnter( Graphics g ) {
    }

    void animateIn( Graphics g ) {
        // Draws solvedText at (160, 200) at scale 1.
        Assets.font.begin( g ).text( Assets.solvedText ).x( 160.0f ).y( 200.0f ).scale( 1.0f ).draw();
    }
}
