package lqh.dream.llk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ActivityController<PubWiEngineActivity> first = Robolectric.buildActivity(PubWiEngineActivity.class).setup();
        GameBoard board = first.get().gameBoard;
        assertEquals(1, board.gameState);
        assertEquals(1200, board.targetScore);
        assertEquals(54f, board.timeLeft, 0f);
        Map<Integer, Integer> colours = new HashMap<>();
        for (int row = 0; row < board.rowCount; row++) {
            for (int col = 0; col < board.columnCount; col++) {
                colours.merge(board.board[row][col], 1, Integer::sum);
                assertSame(board.blockTextures[board.board[row][col]], board.tileSprites[row][col].texture);
            }
        }
        assertEquals(Integer.valueOf(1), colours.remove(0));
        colours.values().forEach(count -> assertEquals(0, count % 2));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        first.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        first.stop().destroy();
        PubWiEngineActivity second = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();
        assertArrayEquals(board.board, second.gameBoard.board);
        assertEquals(3, ScoreStore.incrementLaunchCount(second));
    }
}
