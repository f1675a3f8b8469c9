/*
 * Keeps an undo/redo history of board snapshots, one stack per level slot, where the slot is the
 * level index modulo 5 and five consecutive indexes form a group. recordMove captures tile colors
 * and giant anchors, pushes them after the cursor, drops adjacent duplicates and leaves the cursor
 * on the newest entry; undo and redo move the cursor and rewrite the board from the snapshot
 * there. loadBoard runs when a level is shown: it empties all five stacks whenever the group
 * changes, then either seeds an empty slot or restores its latest snapshot.
 */
package au.com.torromex.chibbleMatch.Chibble.grid;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.core.BallColor;
import au.com.torromex.chibbleMatch.Chibble.core.GameSettings;
import au.com.torromex.chibbleMatch.Chibble.game.GameScreen;

import java.util.ArrayList;
import java.util.List;

/*
 * Records game moves with simple undo/redo functionality,
 * keeping a separate history stack for each of five level slots.
 */
public class MoveHistory {
    /**
     * Static, so every instance shares it; updateFirstStep sets it true when the current slot's
     * cursor is at index 0.
     */
    public static boolean atFirstStep;
    private static boolean dirty = false;
    /**
     * Each of the five stacks is created in the constructor, so histories[slot()] is never null.
     */
    private SnapshotStack[] histories = new SnapshotStack[5];
    GameContext game;
    BoardSnapshot current;

    /**
     * -1 differs from any group a non-negative index yields, so the first loadBoard always treats
     * its group as new.
     */
    private int lastGroup;

    private class SnapshotStack {
        public List<BoardSnapshot> snapshots = new ArrayList<BoardSnapshot>();
        /**
         * Cursor into snapshots. After pushSnapshot it can sit one past the end until
         * trimDuplicates clamps it back to the last index.
         */
        public int position = 0;

        public SnapshotStack() {
        }

        /**
         * Puts the cursor on the newest snapshot, or on 0 when the list is empty.
         */
        public void clampPosition() {
            this.position = snapshots.size() - 1;
            if (this.position < 0) {
                this.position = 0;
            }
        }

    }

    private class BoardSnapshot {
        /**
         * Indexed [x][y] like board.cells and holds BallColor ordinals.
         */
        public int[][] pieceIds = {{0,0,0,0,0,0},{0,0,0,0,0,0},{0,0,0,0,0,0},{0,0,0,0,0,0},{0,0,0,0,0,0},{0,0,0,0,0,0}};
        /**
         * True where the captured tile had flagP set.
         */
        public boolean[][] giantAnchor = {{false,false,false,false,false,false},{false,false,false,false,false,false},{false,false,false,false,false,false},{false,false,false,false,false,false},{false,false,false,false,false,false},{false,false,false,false,false,false}};
    }

    public MoveHistory(GameContext game) {
        this.game = game;
        current = new BoardSnapshot();
        lastGroup = -1;

        for (int i = 0; i < 5; i++) {
            histories[i] = new SnapshotStack();
        }
    }

    /**
     * Restores the snapshot at the cursor. A giant anchor is rebuilt as the bottom-left of a 2x2
     * giant.
     */
    private void restoreLevel(GameScreen screen, int levelSlot) {

        // currentSnapshot also pulls a cursor that is past the end back onto the last snapshot.
        current = currentSnapshot(levelSlot);
        if (current != null) {
            // Every quarter flag is cleared first, so a giant that is not in the snapshot does not
            // stay on the board.
            clearTiles(screen);
            for (int x = 0; x <= GameSettings.lastColumn; x++) {
                for (int y = 0; y <= GameSettings.lastRow; y++) {
                    screen.gameContext.board.cells[x][y].matchType = BallColor.VALUES.get(current.pieceIds[x][y]);
                    if (current.giantAnchor[x][y]) {
                        placeGiant(screen, x, y);
                    }
                }
            }
        }
    }

    /**
     * Clears flags only below lastColumn and lastRow, then marks a 2x2 block with x,y as its
     * bottom-left when it fits on the board.
     */
    private void placeGiant(GameScreen screen, int x, int y) {

        int lastX = GameSettings.lastColumn;
        int lastY = GameSettings.lastRow;
        for (int w = 0; w < lastX; w++) {
                for (int h = 0; h < lastY; h++) {
                    screen.gameContext.board.cells[w][h].flagP = false;
                    screen.gameContext.board.cells[w][h].flagQ = false;
                    screen.gameContext.board.cells[w][h].flagR = false;
                    screen.gameContext.board.cells[w][h].flagS = false;
                    screen.gameContext.board.cells[w][h].cascading = false;
                }
            }

            // The anchor at (x,y) gets flagP, (x+1,y) flagQ, (x,y+1) flagR and (x+1,y+1) flagS,
            // the layout LevelLoader builds from codes 3, 4, 1 and 2; an anchor in the last column
            // or row draws nothing.
            if (x < lastX && y < lastY) {
                screen.gameContext.board.cells[x][y].flagP = true;
                screen.gameContext.board.cells[x][y].cascading = true;
                screen.gameContext.board.cells[x + 1][y].flagQ = true;
                screen.gameContext.board.cells[x + 1][y].cascading = true;
                screen.gameContext.board.cells[x][y + 1].flagR = true;
                screen.gameContext.board.cells[x][y + 1].cascading = true;
                screen.gameContext.board.cells[x + 1][y + 1].flagS = true;
                screen.gameContext.board.cells[x + 1][y + 1].cascading = true;
            }
        }
        /**
         * Snapshots after the cursor are dropped first, so recording after an undo discards the
         * undone moves. The cursor advances before the add, so on an empty stack it ends at 1 with
         * one entry, and the trimDuplicates call that recordMove makes next clamps it back to 0.
         */
        private void pushSnapshot(BoardSnapshot lastSnapshot) {
            int levelSlot = slot();
            if (canRedo()) {
                trimAfter(histories[levelSlot].position, levelSlot);
            }
            histories[levelSlot].position++;
            histories[levelSlot].snapshots.add(lastSnapshot);
        }

        /**
         * Compares every cell's color and anchor, and the loop conditions stop at the first
         * difference.
         */
        private boolean sameState(BoardSnapshot lastSnapshot, BoardSnapshot nextSnapshot) {
            boolean equals = true;
            for (int x = 0; x <= GameSettings.lastColumn && equals; x++) {
                for (int y = 0; y <= GameSettings.lastRow && equals; y++) {
                    equals = lastSnapshot.pieceIds[x][y] == nextSnapshot.pieceIds[x][y];
                    equals = equals && (lastSnapshot.giantAnchor[x][y] == nextSnapshot.giantAnchor[x][y]);
                }
            }
            return equals;
        }

        private BoardSnapshot snapshotAt(int levelSlot, int moveId) {
            return histories[levelSlot].snapshots.get(moveId);
        }

        /**
         * Only flagP is recorded, because it marks the bottom-left quarter that
         * placeGiant rebuilds from.
         */
        private BoardSnapshot captureSnapshot(ChibbleGrid board) {
            BoardSnapshot latch = new BoardSnapshot();
            for (int x = 0; x <= GameSettings.lastColumn; x++) {
                for (int y = 0; y <= GameSettings.lastRow; y++) {
                    latch.pieceIds[x][y] = board.cells[x][y].matchType.ordinal();

                    latch.giantAnchor[x][y] = board.cells[x][y].flagP;
                }
            }
            return latch;
        }

        private void clearHistory(int levelSlot) {
            histories[levelSlot].snapshots.clear();
        }

        private int historySize(int levelSlot) {
            return histories[levelSlot].snapshots.size();
        }

        private void updateFirstStep() {
            int levelSlot = slot();
            atFirstStep = histories[levelSlot].position == 0;
        }

        /**
         * Returns the snapshot at the cursor, first moving a cursor that is past the end to the
         * last index; for example, a cursor of 3 with 3 snapshots becomes 2.
         */
        private BoardSnapshot currentSnapshot(int levelSlot) {
            int highWaterPosition = histories[levelSlot].position;
            int lastPos = histories[levelSlot].snapshots.size() - 1;
            if (highWaterPosition > lastPos) {
                histories[levelSlot].position = lastPos;
            } else {
                lastPos = highWaterPosition;
            }
            return histories[levelSlot].snapshots.get(lastPos);
        }

        /**
         * Scans from the newest snapshot back and removes entry i when it equals entry i-1; going
         * backward keeps the indexes still to visit valid. For example, A, A, B, B becomes A, B.
         * The cursor then moves to the last entry, so after this call it points at the newest
         * snapshot.
         */
        private void trimDuplicates() {
            int levelSlot = slot();
            int highWaterPosition = histories[levelSlot].snapshots.size() - 1;

            if (highWaterPosition > 0) {

                for (int i = highWaterPosition; i > 0; i--) {
                    BoardSnapshot lastSnapshot = snapshotAt(levelSlot, i);
                    BoardSnapshot nextSnapshot = snapshotAt(levelSlot, i - 1);
                    //These two positions looks the same, so delete the latter one.
                    if (sameState(lastSnapshot, nextSnapshot)) {
                        histories[levelSlot].snapshots.remove(i);
                    }
                }
            }
            histories[levelSlot].clampPosition();
        }

        private void clearTiles(GameScreen screen) {
            for (int x = 0; x <= GameSettings.lastColumn; x++) {
                for (int y = 0; y <= GameSettings.lastRow; y++) {
                    screen.gameContext.board.cells[x][y].flagP = false;
                    screen.gameContext.board.cells[x][y].flagQ = false;
                    screen.gameContext.board.cells[x][y].flagR = false;
                    screen.gameContext.board.cells[x][y].flagS = false;
                    screen.gameContext.board.cells[x][y].cascading = false;
                }
            }
        }

        private void clearAll() {
            for (int t = 0; t < 5; t++) {
                resetSlot(t);
            }
        }
        /**
         * Indexes 0 to 4 form group 0 and 5 to 9 form group 1, while slot() gives the position
         * within the group; for example, index 7 is group 1, slot 2.
         */
        private int levelGroup() {
            return game.levelController.getIndex() / 5;
        }
        private int cursor() {
            return histories[slot()].position;
        }
        public int slot() {
            return game.levelController.getIndex() % 5;
        }

        /**
         * Removes every entry above highWaterPosition, from the end down, and keeps the entry at
         * that index.
         */
        protected void trimAfter(int highWaterPosition, int levelSlot) {
            int lastSnapshot = historySize(levelSlot) - 1;
            for (int i = lastSnapshot; i > highWaterPosition; i--) {
                histories[levelSlot].snapshots.remove(i);
            }
        }

        /**
         * Empties one slot's stack and returns its cursor to 0; clearAll does this for all five
         * slots.
         */
        public void resetSlot(int levelSlot) {
            clearHistory(levelSlot);
            histories[levelSlot].position = 0;
        }

        /**
         * A change of group resets the timer and empties the five stacks. An empty slot rebuilds
         * the level's board and records it as its first snapshot.
         */
        public void loadBoard(GameScreen screen) {
            GameSettings.musicRequested = true;
            //have we moved to a new board config? If so, then reload the board
            int levelSlot = slot();
            // atFirstStep is computed from the slot's cursor before a group change can clear the
            // stacks.
            updateFirstStep();
            int group = levelGroup();

            // The hint hand and the board state are reset on every load, whether or not the group
            // changed.
            game.hintHand.reset();
            game.boardState.reset();

            if (lastGroup != group) {
                game.elapsed = 0;
                clearAll();
                dirty = true;
                lastGroup = group;
            }
            // A finished level is rebuilt straight from LevelLoader's data, and nothing is
            // recorded.
            if (game.levelController.isFinished()) {
                game.levelLoader.applyToBoard(game.board);
            } else {
                // An empty slot gets a cleared board from the level controller, recorded as its
                // first snapshot. Otherwise duplicates are trimmed, which moves the cursor to the
                // newest snapshot, and that snapshot is restored.
                if (histories[levelSlot].snapshots.size() == 0) {
                    game.levelController.clearBoard();
                    recordMove(game.board);
                } else {
                    trimDuplicates();
                    restoreLevel(screen, levelSlot);
                }
            }
        }

        /**
         * Afterwards the cursor is on the new snapshot, unless it equalled the previous one and
         * was removed, in which case it is on that previous one.
         */
        public void recordMove(ChibbleGrid board) {
            pushSnapshot(captureSnapshot(board));
            trimDuplicates();
            updateFirstStep();
        }

        /**
         * True once the cursor is past the first snapshot, which is when undo would change the
         * board.
         */
        public boolean hasHistory() {
            return cursor() > 0;
        }

        public void undo(GameScreen screen) {
            int levelSlot = slot();
            if (histories[levelSlot].position > 0) {
                histories[levelSlot].position--;
                restoreLevel(screen, levelSlot);
            }
            updateFirstStep();
        }

        /**
         * True when newer snapshots exist, for example 3 snapshots with the cursor at 1;
         * pushSnapshot then trims them.
         */
        public boolean canRedo() {
            return cursor() < histories[slot()].snapshots.size() - 1;
        }

        /**
         * Redo stops at the last snapshot and, like undo, updates atFirstStep.
         */
        public void redo(GameScreen screen) {
            int levelSlot = slot();
            int last = historySize(levelSlot);
            if (histories[levelSlot].position < last - 1) {
                histories[levelSlot].position++;
                restoreLevel(screen, levelSlot);
            }
            updateFirstStep();
        }
    }
