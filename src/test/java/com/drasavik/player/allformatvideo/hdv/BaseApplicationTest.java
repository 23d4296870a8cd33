/*
 * Boots the app under Robolectric and checks that the Application's start filled the shared static
 * holders with its own objects: the database, the settings, the context and the strings. It also
 * checks that a download helper exists and that a receiver is registered for connectivity
 * broadcasts.
 */
package com.drasavik.player.allformatvideo.hdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConstants;
import app.core.AppContextHolder;
import app.core.DownloadSettings;
import app.core.AppResources;
import app.core.AppDatabase;

/** The app's start: the database, settings and download manager are ready, and network changes are followed. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void startOpensTheStoresAndFollowsTheNetwork() {
        // Robolectric creates the manifest's Application before the test runs, so this cast holds
        // only while that class is BaseApplication.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.instance);
        assertSame(app.databaseHelper, AppDatabase.instance);
        assertTrue(AppDatabase.database.isOpen());
        // assertSame checks that the settings wrapper and DownloadSettings share one preferences
        // object, not two equal ones.
        assertSame(app.preferenceManager.preferences, DownloadSettings.prefs);
        assertSame(app, AppContextHolder.getApplicationContext());
        assertEquals("Video Player", AppConstants.folderName);
        assertEquals("Video Player", AppResources.getString(com.drasavik.player.allformatvideo.R.string.app_name));
        assertNotNull(app.downloadHelper);
        // The check passes only if a registered receiver's filter matches CONNECTIVITY_ACTION.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
