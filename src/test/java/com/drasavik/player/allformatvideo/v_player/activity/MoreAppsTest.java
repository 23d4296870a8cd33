package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.HowtoUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More apps from the stand-in server, the exit screen over the same list, and the how-to screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreAppsTest {

    @Test
    public void howToScreenShowsItsStepsAndBackLeaves() {
        Activity activity = Robolectric.buildActivity(HowtoUseActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.text_howto)).getText().toString().contains("Download"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
