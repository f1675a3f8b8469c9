/*
 * Scrolls credit lines up the screen and returns to the running game on any touch release. Its
 * scroll position lives in static fields, so it is shared by all instances and kept between
 * visits.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

public class CreditsScreen{

    /**
     * Sentinel value: scrollOffset starts equal to it, which tells animateLetters that the scroll
     * has not begun.
     */
    static int animFrame = -1;
    static float scrollOffset = animFrame;



    protected CreditsScreen(){
    }

    protected void drawBackground(Graphics batcher, float deltaTime) {

    }

    protected void handleTouches(ClickListener game, GameScreen gameScreen) {



        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().clearEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);

            if (event.type == TouchEvent.TOUCH_UP) {
                gameScreen.state = GameScreen.GameState.GAME_RUNNING;
            }

        }

    }

    protected void animateLetters(Graphics batcher, final float deltaTime) {
        // The first call (offset still -1) or passing 1100 restarts the scroll at 30; otherwise it
        // rises 60 units per second, so a 0.5 s step adds 30.
        if (scrollOffset == animFrame  || scrollOffset > 1100) {
            scrollOffset = 30;
        } else {
            scrollOffset += 60 * deltaTime;

        }
        // Entries 1 to 13 are stacked 40 units apart below the offset: at offset 30, entry 1 sits
        // at -10 and entry 13 at -490.
        for (int i = 1; i < 14; i++) {
            Assets.font.begin(batcher)
                    .text(Assets.creditBlurbs_array[i])
                    .x(160)
                    .y(scrollOffset-(40*i))
                    .scaleX(0.3f)
                    .scaleY(0.5f)
                    .draw();

        }
    }

    public void render(Graphics batcher, float deltaTime) {
        animateLetters(batcher, deltaTime);

    }


}
