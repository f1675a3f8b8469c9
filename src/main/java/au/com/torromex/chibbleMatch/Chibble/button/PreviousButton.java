package au.com.torromex.chibbleMatch.Chibble.button;

import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;
import au.com.torromex.chibbleMatch.Chibble.game.PuzzleBoard;

public class PreviousButton extends Button {

    public PreviousButton(final int originX, final int originY, final int radius) {
        // Pages through the static PuzzleBoard.currentPage that NextButton also changes.
        setCircle(originX, originY, radius);
    }

    @Override
    public void onClick(final GameScreen screen) {
        // Pages hold levelsPerPage levels; the first page has none before it.
        if (PuzzleBoard.currentPage > 0) {
            PuzzleBoard.currentPage--;
        }
    }
}
