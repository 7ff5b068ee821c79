/*
 * Checks SoundManager with Robolectric's shadow players: effects reach the SoundPool only while
 * sound is on, and each music call releases the previous player and loops the new one, but does
 * nothing while music is off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import lqh.dream.llk.PubWiEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    private final PubWiEngineActivity activity = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();
    /**
     * The pool is read only after the activity starts, since onCreate has run SoundManager.init;
     * it is private and static, so reflection reaches it.
     */
    private final ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        SoundManager.playSound(SoundManager.soundWin);
        // The shadow pool records plays by the resource id that was loaded, not by the id load
        // returned.
        assertTrue(pool.wasResourcePlayed(0x7f040010));

        // clearPlayed empties the record so the next check sees only what happens with sound off.
        pool.clearPlayed();
        SoundManager.setSoundEnabled(false);
        SoundManager.playSound(SoundManager.soundWin);
        assertFalse(pool.wasResourcePlayed(0x7f040010));
    }

    @Test
    public void musicLoopsOnlyWhileMusicIsOnAndANewTrackReleasesTheOldPlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        SoundManager.playMusic(activity, 0x7f040003);
        assertEquals(0x7f040003, SoundManager.currentMusicId);
        assertTrue(players.get(0).isLooping() && players.get(0).isPlaying());

        SoundManager.playMusic(activity, 0x7f040004);
        // The first player reaches END, the state after release, once a second track starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        // With music off no third player is created, and the one already playing keeps going.
        SoundManager.musicEnabled = false;
        SoundManager.playMusic(activity, 0x7f040005);
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
    }
}
