package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.PuzzleBoard;

public class NextButton extends Button {

    public NextButton(final int originX, final int originY, final int radius) {
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        // Pages hold levelsPerPage levels, so the last page is the one holding the last loaded
        // level.
        int pages = (GameSettings.levelCount + GameSettings.levelsPerPage - 1)
                / GameSettings.levelsPerPage;
        // For example, 25 levels at 10 per page give 3 pages, so currentPage stops at 2. With no
        // levels the page never moves.
        if (PuzzleBoard.currentPage < pages - 1) {
            PuzzleBoard.currentPage++;
        }
    }
}
