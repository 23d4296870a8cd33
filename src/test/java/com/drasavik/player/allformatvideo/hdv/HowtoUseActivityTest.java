/*
 * Opens the how-to screen, checks that its text mentions "Download", and checks that the back icon
 * finishes the activity.
 */
package com.drasavik.player.allformatvideo.hdv;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.drasavik.player.allformatvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The how-to screen that the home page's "how to download" tile opens. */
@RunWith(RobolectricTestRunner.class)
public class HowtoUseActivityTest {

    @Test
    public void showsItsStepsAndBackLeaves() {
        Activity activity = Robolectric.buildActivity(HowtoUseActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.text_howto)).getText().toString().contains("Download"));
        // The click has to finish the activity itself, since nothing else here calls finish().
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
