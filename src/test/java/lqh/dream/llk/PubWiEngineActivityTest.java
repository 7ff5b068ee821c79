/*
 * Runs the activity through a start, pause, stop and second start under Robolectric, checking the
 * fresh game it builds, that music plays and stops with it, and that the second start resumes the
 * same board from what onPause saved.
 */
package lqh.dream.llk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GameBoard;
import unnamed.ScoreStore;

@RunWith(RobolectricTestRunner.class)
public class PubWiEngineActivityTest {

    @Test
    public void startsANewGameWithMusicAndResumesItAfterAPause() {
        List<MediaPlayer> players = new ArrayList<>();
        // The media info provider lets shadow players accept any data source, and the create
        // listener collects each player so the test can see whether music is playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<PubWiEngineActivity> first = Robolectric.buildActivity(PubWiEngineActivity.class).setup();
        GameBoard board = first.get().gameBoard;
        assertEquals(1, board.gameState);
        // A first launch finds slot 0 empty, so these are the generated game's target score and
        // starting time.
        assertEquals(1200, board.targetScore);
        assertEquals(54f, board.timeLeft, 0f);
        Map<Integer, Integer> colours = new HashMap<>();
        for (int row = 0; row < board.rowCount; row++) {
            for (int col = 0; col < board.columnCount; col++) {
                colours.merge(board.board[row][col], 1, Integer::sum);
                assertSame(board.blockTextures[board.board[row][col]], board.tileSprites[row][col].texture);
            }
        }
        // Exactly one cell holds 0 and every other value appears an even number of times, so one
        // cell is left blank and the rest form same-value pairs.
        assertEquals(Integer.valueOf(1), colours.remove(0));
        colours.values().forEach(count -> assertEquals(0, count % 2));
        assertTrue(players.get(0).isPlaying());

        first.pause();
        assertFalse(players.get(0).isPlaying());
        // Stopping and destroying ends the first instance, so the second build can only get the
        // board from what onPause saved.
        first.stop().destroy();
        PubWiEngineActivity second = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();
        assertArrayEquals(board.board, second.gameBoard.board);
        // Each onCreate increments the launch count, so after two starts this third call returns
        // 3, assuming the count starts at zero in a fresh test.
        assertEquals(3, ScoreStore.incrementLaunchCount(second));
    }
}
