package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The effects the player's services attach: a saved boost level is applied at double strength, then reset and released. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerEffectsTest {
    @Test
    public void boostIsAppliedResetAndReleased() {
        ServiceUtils.attachEffects(7, null);
        ServiceUtils.applyBoost(7, 5 * 2);
        assertEquals(1000f, ServiceUtils.loudnessEnhancer.getTargetGain(), 0f);
        ServiceUtils.resetBoost();
        assertEquals(0f, ServiceUtils.loudnessEnhancer.getTargetGain(), 0f);
        ServiceUtils.releaseEffects();
        assertNull(ServiceUtils.equalizer);
        assertNull(ServiceUtils.loudnessEnhancer);
    }
}
