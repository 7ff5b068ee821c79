/*
 * Checks the particle effects' settings by reading back the fields their setters stored, and
 * checks that the error dialog shows its message and ends the activity when its button is pressed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.wiyun.engine.particle.ParticleSystem;

import lqh.dream.llk.PubWiEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void fireColourFollowsItsTypeAndEmissionKeepsThePoolFull() {
        // Expected blue component of the start colour variance, indexed by the fire type passed to
        // create.
        float[] blue = { 0.36f, 1.0f, 0.0f, 1.0f, 0.7f };
        for (int type = 0; type < blue.length; type++) {
            ParticleSystem fire = FireParticles.create(type);
            assertEquals(blue[type], fire.startColorVariance[2], 0f);
            // Index 3 of the end colour is alpha (r, g, b, a order): 0.84 for types 0 to 3 and 1
            // for type 4.
            assertEquals(type < 4 ? 0.84f : 1f, fire.endColorVariance[3], 0f);
            assertEquals(750f, fire.emissionRate, 0.01f);
            assertEquals("drawable/particle_fire.png", fire.texture.path);
        }
    }

    @Test
    public void starSystemsRunUntilStoppedWithFixedCounts() {
        ParticleSystem burst = StarBurstParticles.create();
        assertEquals(12.5f, burst.emissionRate, 0f);
        // A duration of -1 keeps the system emitting until it is stopped.
        assertEquals(-1f, burst.duration, 0f);
        ParticleSystem stars = StarParticleSystem.create(2f);
        assertEquals(500, stars.getMaxParticleCount());
        assertEquals(-1f, stars.duration, 0f);
        assertEquals("drawable/particle_stars1.png", stars.texture.path);
    }

    @Test
    public void errorDialogShowsItsMessageAndItsOkFinishesTheActivity() {
        PubWiEngineActivity activity = Robolectric.buildActivity(PubWiEngineActivity.class).setup().get();
        activity.runOnUiThread(new ErrorDialogRunner(activity, "No board"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No board", shadowOf(dialog).getMessage());
        // The dialog's OK sits on its negative button, so clicking that must finish the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the posted click handling before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
