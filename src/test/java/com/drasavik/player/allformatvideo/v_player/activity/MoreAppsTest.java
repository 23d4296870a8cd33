/*
 * Tests the more-apps screen and the exit screen against a local AppServer that answers the
 * app-list request from JSON files under stubs/appserver/apps. setUp starts the server on a free
 * port and points the applist.base.url system property at it. tearDown stops the server, restores
 * the property and resets the static down_MainActivity.appList and AppState.isExiting so no test
 * sees another's state. fetch fills that static list through the real API client before an
 * activity is built, so MoreAppActivity and FinishLastActivity both show whatever list the fetch
 * left.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.model.APIClient;
import com.drasavik.player.allformatvideo.v_player.model.APIInterface;
import com.drasavik.player.allformatvideo.v_player.model.AppList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppListCallback;
import app.core.AppState;
import appserver.AppServer;

/** More apps from the stand-in server and the exit screen over the same list. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Started fresh in each setUp and stopped in tearDown, so every test gets its own port.
     */
    AppServer server;
    /** The setting as the run gave it (pom.xml points it at this machine). */
    final String setting = System.getProperty("applist.base.url");

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one; the data
        // directory is resolved against the working directory.
        server = new AppServer(new File("stubs/appserver/apps"), 0);
        // Set only after the server is bound, because baseUrl reads the port the server actually
        // took.
        System.setProperty("applist.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // System.setProperty rejects a null value, so a property that was unset before the run is
        // cleared instead of restored.
        if (setting == null) System.clearProperty("applist.base.url"); else System.setProperty("applist.base.url", setting);
        down_MainActivity.appList = new ArrayList<>();
        AppState.isExiting = false;
    }

    /** down_MainActivity.onCreate's fetch of the list for an account. */
    static void fetch(String account) throws Exception {
        // A new list object is stored and remembered, so the wait below ends only once a different
        // list object has been assigned to appList.
        List<AppList.App> before = down_MainActivity.appList = new ArrayList<>();
        // The call is enqueued, so the reply arrives on another thread and fetch has to poll for
        // it.
        APIClient.getClient().create(APIInterface.class).doGetAppList(account).enqueue(new AppListCallback(null));
        // At most 600 polls of 50 ms, about 30 seconds; on timeout fetch returns quietly and the
        // assertions that follow fail instead.
        for (int i = 0; i < 600 && down_MainActivity.appList == before; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * RecyclerView binds view holders only after layout, so without measure and layout
     * findViewHolderForAdapterPosition would return null.
     */
    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void moreAppsListsWhatTheServerReturned() throws Exception {
        // The assertions below expect apps/legend.json to hold three apps with Photo Editor first.
        fetch("legend");
        Activity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Editor", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        // A tap on a row is expected to open that app's store page through a market URI built from
        // its package id.
        first.performClick();
        assertEquals("market://details?id=com.example.photoeditor",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With a non-empty list, the empty-list view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.nolist_more).getVisibility());

        // The exit screen reads the same static list, so it shows the same three apps and the
        // titlee header.
        Activity exit = Robolectric.buildActivity(FinishLastActivity.class).setup().get();
        assertEquals(3, list(exit).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.titlee).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheEmptyViews() throws Exception {
        // No nobody.json exists, so the server replies with an empty DATA array.
        fetch("nobody");
        Activity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nolist_more).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        Activity exit = Robolectric.buildActivity(FinishLastActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.titlee).getVisibility());
    }

    @Test
    public void exitScreenYesNoAndRate() {
        // No fetch runs here, so the list is the empty one tearDown left.
        Activity exit = Robolectric.buildActivity(FinishLastActivity.class).setup().get();
        exit.findViewById(R.id.rateus).performClick();
        // Rate us opens the store page of the app's own package.
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        // No closes the exit screen but leaves isExiting false; Yes below both closes it and sets
        // the flag.
        exit.findViewById(R.id.tvno).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(!AppState.isExiting);

        // A new activity is built because the first one is already finishing.
        exit = Robolectric.buildActivity(FinishLastActivity.class).setup().get();
        exit.findViewById(R.id.tvyes).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(AppState.isExiting);
    }
}
