/*
 * Shows the pack list with a settings button, lets the player scroll it by dragging and pick a
 * pack or settings by tapping. handleTouch converts each touch to world units, treats a release as
 * a tap only when no drag is in progress, and feeds events to handleDrag, which tracks the scroll
 * offset used by both draw passes. drawPackList draws the buttons and lock icons, and
 * drawPackLabels draws the titles and locked-pack names.
 */
package au.com.torromex.chibbleMatch.Chibble.game;

import au.com.torromex.chibbleMatch.Chibble.button.PackageSelectButton;
import au.com.torromex.chibbleMatch.Chibble.button.SettingsButton;
import au.com.torromex.chibbleMatch.Chibble.core.Assets;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.framework.ClickListener;
import au.com.torromex.chibbleMatch.framework.gl.Graphics;
import au.com.torromex.chibbleMatch.framework.input.TouchEvent;

import java.util.List;

class PackSelectScreen {

    private PackageSelectButton[] packButtons;
    private SettingsButton settingsButton;
    private int packCount;
    private ClickListener game;
    // Drag tracking

        private float scrollOffset = 0;
        private float scrollStartOffset;
        private float dragStartY;
        private float dragDelta = 0;
        private boolean isDragging = false;



    /**
     * At least one pack is required, since index 0 of the name array is written unconditionally.
     */
    PackSelectScreen(ClickListener game){
        this.game = game;
        packCount = game.getPackCount();
        packButtons = new PackageSelectButton[packCount];
        settingsButton = new SettingsButton(294,432,40,game);
        String[] packNames = new String[packCount];
        for(int packs=0; packs< packCount; packs++){
            packNames[packs] = "Pack"+packs;
        }
        packNames[0]="Original";
        // Buttons are 70 units apart going down from y 270: pack 0 at 270, pack 1 at 200, pack 2
        // at 130.
        for(int packIndex=0; packIndex< packCount; packIndex++){
            packButtons[packIndex] = new PackageSelectButton(160,270 - packIndex*70,192,65
                    ,packIndex,game);
        }

    }




    /**
     * The settings button is tested first; returns true on the first button that reports a touch,
     * or false if none does.
     */
    private boolean handleTap(GameScreen gameScreen) {
        if (!settingsButton.isTouched(gameScreen)) {
            for (int packIndex = 0; packIndex < packCount; packIndex++) {
                if (packButtons[packIndex].isTouched(gameScreen)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

        private void handleDrag(TouchEvent b1, GameScreen gameScreen) {
            // Touch points are in world units, so they are scaled back to pixels to compare
            // against the 20-pixel threshold.
            float pixelTouchY = gameScreen.touchInput.y * GameSettings.tileSizePx;


            if (b1.type == TouchEvent.TOUCH_DOWN) {
                dragStartY = pixelTouchY;
                scrollStartOffset = scrollOffset;
                dragDelta = 0;
                isDragging = false;
            } else if (b1.type == TouchEvent.TOUCH_DRAGGED) {
                // Example: a press at 300 dragged to 340 gives a delta of -40 and, from offset 0,
                // a scroll offset of 40; moves of 20 pixels or less in either direction do not
                // count as a drag.
                dragDelta = (dragStartY - pixelTouchY);
                scrollOffset = scrollStartOffset - dragDelta;

                // Mark as dragging if moved more than 20 pixels
                if (-20 > dragDelta ) {
                    isDragging = true;
                }if (dragDelta > 20) {
                    isDragging = true;
                }

            } else if (b1.type == TouchEvent.TOUCH_UP) {
                // Apply drag to button offsets
                for (int packIndex = 0; packIndex < packCount; packIndex++) {
                    // On release the last delta is also applied to the buttons' own positions.
                    packButtons[packIndex].translate(0,dragDelta);
                }
                isDragging = false;
            }
        }

        private void drawSubtitle(Graphics batcher) {
            float subtitleY = Assets.font.fontSupports("th")?280:340;
            Assets.font.begin(batcher)
                    .text("\u2248")
                    .x(160)
                    .y(subtitleY)
                    .scaleX(0.4f)
                    .scaleY(0.4f)
                    .draw();
        }

        public void drawPackLabels(Graphics batcher){

            // Pack 0 gets its own title; packs from 1 on are labelled with the pack text plus
            // their index.
            packButtons[0].drawTextAt(batcher, Assets.originalText, 0.35f, 0, false, 0,scrollOffset);
            // Pack titles
            for (int packIndex = 1; packIndex < packCount; packIndex++) {
                packButtons[packIndex].drawTextAt(batcher,Assets.packText+ String.valueOf(packIndex),0.35f,0,false,0,scrollOffset);
            }

            drawSubtitle(batcher);

            // Names of the locked packs
            for (int packIndex = 1; packIndex < packCount; packIndex++) {
                // Pack 0 is never shown as locked; the name's y matches the lock icon in
                // drawPackList, so both follow the scroll.
                if (!game.getUnlockedPacks()[packIndex]) {
                    Assets.font.begin(batcher)
                            .text(game.getPackNames()[packIndex])
                            .x(250)
                            .y(280-packIndex*70+ scrollOffset)
                            .scaleX(0.2f)
                            .scaleY(0.4f)
                            .draw();

                }
            }

        }

        public void handleTouch(ClickListener game, GameScreen gameScreen) {

            List<TouchEvent> bEvents = game.getInput().getTouchEvents();

            for (TouchEvent b1 : bEvents) {
                gameScreen.touchInput.setPosition(b1.x, b1.y);
                gameScreen.camera.unproject(gameScreen.touchInput);
                if (b1.type == TouchEvent.TOUCH_UP) {
                    // isDragging is read before handleDrag handles this release and clears it, so
                    // lifting a finger after a drag is not taken as a tap.
                    if(!isDragging) {
                    // A handled tap stops the loop, so the rest of the batch and the handleDrag
                    // call for this release are skipped.
                    if (handleTap(gameScreen))
                        break;
                    }
                }

                handleDrag(b1, gameScreen);

            }

        }



        public void drawPackList(Graphics batcher){

            settingsButton.draw(batcher, Assets.btnSettings,  40);
            for(int packIndex=0;packIndex<packButtons.length;packIndex++) {
                packButtons[packIndex].drawAt(batcher,Assets.btnPackageSelect,40,0,scrollOffset);
            }
            for (int packIndex = 1; packIndex < packCount; packIndex++) {
                if (!game.getUnlockedPacks()[packIndex]) {
                    batcher.drawSprite(250,280-packIndex*70+ scrollOffset,55,55,Assets.sellingIcon);
                }
            }

        }



    }
