/*
 * Exercises GameBoard on a real activity set up by Robolectric: board generation and its kept
 * copy, target score and timer rules, save slots and snapshots, flood marking, route building, the
 * selection bounce and the empty-board check. Each test sets public fields directly before calling
 * the method under test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.wiyun.engine.actions.JumpBy;

import lqh.dream.llk.PubWiEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity whose board
     * onCreate has already loaded or generated.
     */
    private final PubWiEngineActivity activity = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();
    private final GameBoard board = activity.gameBoard;

    @Test
    public void newBoardOfAnEvenCountIsAllSameColourPairs() {
        // 6 by 7 gives 42 cells, an even count, so no blank cell is expected.
        board.rowCount = 6;
        board.columnCount = 7;
        board.generateBoard();
        Map<Integer, Integer> colours = new HashMap<>();
        for (int[] row : board.board) {
            for (int cell : row) {
                colours.merge(cell, 1, Integer::sum);
            }
        }
        assertFalse(colours.containsKey(0));
        assertTrue(colours.size() <= board.colorCount);
        colours.values().forEach(count -> assertEquals(0, count % 2));
        // initialBoard is private, so reflection reads it; it must equal the new board yet hold
        // separate row arrays, so changes to board rows don't reach it.
        int[][] initial = ReflectionHelpers.getField(board, "initialBoard");
        assertArrayEquals(board.board, initial);
        assertNotSame(board.board[0], initial[0]);
    }

    @Test
    public void targetScoreFollowsLevelBandsAndModes() {
        // Each row is level, mode and expected target, picked so that different level bands and
        // modes are covered.
        int[][] levelModeTarget = { { 3, 4, 3000 }, { 5, 1, 9000 }, { 7, 1, 13800 }, { 12, 2, 20870 }, { 16, 3, 27730 } };
        for (int[] c : levelModeTarget) {
            board.gameLevel = c[0];
            board.mode = c[1];
            assertEquals(c[2], board.computeTargetScore());
        }
    }

    @Test
    public void timerGrowsWithTheBoardAndShrinksWithTheLevelToAFloor() {
        // A 6 by 6 board at level 9 must give 25 seconds; setupTimer also sets timeLeft to the
        // full total and resets comboHints to 0.
        board.rowCount = 6;
        board.columnCount = 6;
        board.gameLevel = 9;
        board.comboHints = 4;
        board.setupTimer();
        assertEquals(25f, board.totalTime, 0f);
        assertEquals(25f, board.timeLeft, 0f);
        assertEquals(0, board.comboHints);
    }

    @Test
    public void savedSlotResumesTheGameAndKeepsTheBestScore() {
        board.score = 700;
        board.bestScore = 900;
        board.saveGame(2);
        int[][] saved = board.board;
        // Regenerating and zeroing the score after the save proves that loadGame restores both
        // from slot 2.
        board.generateBoard();
        board.score = 0;

        assertTrue(board.loadGame(2));
        assertArrayEquals(saved, board.board);
        assertEquals(700, board.score);
        // Slot 2 lives in its own preferences file, and the gamestate saved there is 1, the state
        // onCreate set.
        assertEquals(1, activity.getSharedPreferences("samestar.save.1_W2", 0).getInt("gamestate", 0));
        // The best score of 900 is carried into ScoreStore's record for 1 rather than kept only in
        // the slot.
        assertEquals(900, ScoreStore.getMaxScore(activity, 1));
    }

    @Test
    public void loadRefusesAnotherBoardSizeAndAnEmptySlot() {
        board.saveGame(2);
        // Slot 3 was never written, so loading it fails.
        assertFalse(board.loadGame(3));
        // Changing columnCount after the save makes slot 2's board size no longer match, so
        // loading refuses it.
        board.columnCount = 6;
        assertFalse(board.loadGame(2));
    }

    @Test
    public void snapshotWritesTheNumberedScreenKeys() {
        // The snapshot writes each cell under a row,col key, one set for the current board and one
        // for the initial board.
        board.saveSnapshot();
        SharedPreferences prefs = activity.getSharedPreferences("samestar.save.1", 0);
        assertEquals(board.board[2][2], prefs.getInt("1_screen.2,2", -1));
        assertEquals(board.board[4][4], prefs.getInt("1_screen_init.4,4", -1));
    }

    @Test
    public void floodMarksTheEmptyCellsReachableFromTheStart() {
        // A 5 by 5 all-zero board with a wall of 7 down column 2: from (0,0) the reachable empty
        // cells are columns 0 and 1, 10 cells; the wall cell (0,2) holds mark 3, yet countMarked
        // still returns 10.
        board.board = new int[5][5];
        for (int row = 0; row < 5; row++) {
            board.board[row][2] = 7;
        }
        board.markConnected(0, 0);
        assertEquals(10, board.countMarked());
        assertEquals(3, board.markGrid[0][2]);
        // A start outside the grid marks nothing and the count drops from 10 to 0, so each call
        // clears the earlier marks.
        board.markConnected(-1, 0);
        assertEquals(0, board.countMarked());
    }

    @Test
    public void routeIsMappedAndFilledOnlyWhenTheBoardSizeChanged() {
        // rowIds and columnIds map board ids to indexes: row id 20 is row 0, column id 13 is
        // column 3.
        board.rowIds = new int[] { 20, 21, 22, 23, 24 };
        board.columnIds = new int[] { 10, 11, 12, 13, 14 };
        int[][] path = { { 20, 10 }, { 20, 13 }, { 22, 13 } };
        // Corners (20,10), (20,13) and (22,13) become (0,0), (0,3) and (2,3), and each straight
        // leg is filled cell by cell, giving six points.
        int[][] expected = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 1, 3 }, { 2, 3 } };
        assertArrayEquals(expected, board.buildRoute(path));

        // Once cachedRows and cachedColumns match the current size, buildRoute hands back the same
        // array unchanged.
        board.cachedRows = board.rowCount;
        board.cachedColumns = board.columnCount;
        assertSame(path, board.buildRoute(path));
    }

    @Test
    public void bounceJumpsBothSelectedCellsAndPlaysTheClearSound() {
        // Both the selected and the pending cell must get one JumpBy of height 7, while other
        // cells get none.
        board.selectedRow = 0;
        board.selectedColumn = 1;
        board.pendingRow = 3;
        board.pendingColumn = 4;
        board.bounceSelected();
        JumpBy jump = board.tileSprites[0][1].actions.get(0);
        assertEquals(7f, jump.height, 0.001f);
        assertEquals(1, board.tileSprites[3][4].actions.size());
        assertEquals(0, board.tileSprites[0][0].actions.size());
        // The pool is a private static field of SoundManager, so reflection reaches it to check
        // which resource was played.
        SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(0x7f04001c));
    }

    @Test
    public void boardIsEmptyOnlyWithNoBlockLeft() {
        // A new int array is all 0, which counts as empty; one non-zero cell anywhere makes it
        // non-empty.
        board.board = new int[5][5];
        assertTrue(board.isBoardEmpty());
        board.board[4][4] = 1;
        assertFalse(board.isBoardEmpty());
    }
}
