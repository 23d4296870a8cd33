/*
 * Checks that AppPreferences returns its defaults (2 maximum downloads, notifications on, an empty
 * error log) while the keys are absent, and that it reads the default shared preferences on each
 * call.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void defaultsApplyUntilAKeyIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(context);
        assertEquals(2, prefs.getMaxDownloads());
        assertTrue(prefs.isNotificationEnabled());
        assertEquals("", prefs.getApiErrorLog());

        // Writing the key straight into the default shared preferences changes the result on the
        // same instance, which shows the getter does not cache a value at construction.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("set_max_download", 4).commit();
        assertEquals(4, prefs.getMaxDownloads());
    }
}
