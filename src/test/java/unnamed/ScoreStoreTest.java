/*
 * Checks ScoreStore on a real activity: best and today's best scores per index, flags that read
 * true until saved, saved sound flags taking effect on the next launch, and the scale picked for a
 * size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lqh.dream.llk.PubWiEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreStoreTest {

    private final PubWiEngineActivity activity = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();

    @Test
    public void bestScoresChangeOnlyForAHigherScore() {
        // updateMaxScore returns the stored best after the update, so a lower 300 leaves 500; an
        // index never written reads 0.
        assertEquals(500, ScoreStore.updateMaxScore(activity, 2, 500));
        assertEquals(500, ScoreStore.updateMaxScore(activity, 2, 300));
        assertEquals(500, ScoreStore.getMaxScore(activity, 2));
        assertEquals(0, ScoreStore.getMaxScore(activity, 3));

        assertEquals(400, ScoreStore.updateTodayMaxScore(activity, 2, 400));
        assertEquals(400, ScoreStore.updateTodayMaxScore(activity, 2, 100));
        assertEquals(400, ScoreStore.getTodayMaxScore(activity, 2));
    }

    @Test
    public void unsetFlagsReadTrueAndSavedOnesReachTheNextBoard() {
        // An unset flag reads true, and sound starts out enabled.
        assertTrue(ScoreStore.getBoolean(activity, "ibsound"));
        assertTrue(SoundManager.isSoundEnabled());
        ScoreStore.saveBoolean(activity, "ibsound", false);
        ScoreStore.saveBoolean(activity, "ibmusic", false);
        // A new activity start reads the saved flags, so both sound and music end up off.
        Robolectric.buildActivity(PubWiEngineActivity.class).setup();
        assertFalse(SoundManager.isSoundEnabled());
        assertFalse(SoundManager.musicEnabled);
    }

    @Test
    public void scaleStepsDownWithTheSize() {
        // The thresholds are inclusive: exactly 600 and exactly 320 still get the higher scale.
        assertEquals(100f, ScoreStore.pickScale(600f), 0f);
        assertEquals(75f, ScoreStore.pickScale(599f), 0f);
        assertEquals(50f, ScoreStore.pickScale(320f), 0f);
        assertEquals(38f, ScoreStore.pickScale(319f), 0f);
    }
}
