/*
 * Reproduces the error-log upload that down_MainActivity makes at start, against a local
 * AppServer. setUp stores a log in AppPreferences and points the errorlog.base.url property at the
 * server. upload builds an ErrorLogRequest, queues its Volley request and its pending message, and
 * polls until the callback records arg1. The tests then check what the server received and whether
 * the stored log was cleared.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import appserver.AppServer;

/** The stored error log goes to the stand-in server as down_MainActivity sends it at start. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUploadTest {
    AppServer server;
    /** The setting as the run gave it (pom.xml points it at this machine). */
    final String setting = System.getProperty("errorlog.base.url");
    AppPreferences prefs;
    final List<Integer> results = new ArrayList<>();
    /** The activity's part: the handler holds its callback weakly. */
    final RequestHandler.Callback callback = message -> results.add(message.arg1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the one that was bound.
        server = new AppServer(new File("stubs/appserver/apps"), 0);
        System.setProperty("errorlog.base.url", server.baseUrl());
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.preferences.edit().putString("api_error_log", "E42 at start").commit();
    }

    @After
    public void tearDown() {
        server.stop();
        // Puts the property back as it was before the test, or removes it if it was unset, so
        // later tests see the run's own setting.
        if (setting == null) System.clearProperty("errorlog.base.url"); else System.setProperty("errorlog.base.url", setting);
    }

    /** down_MainActivity.onCreate's lines: one request for the stored log, its message pending. */
    void upload() throws Exception {
        RequestHandler handler = new RequestHandler((BaseApplication) RuntimeEnvironment.getApplication(), callback);
        HashMap<String, String> form = new HashMap<>();
        form.put("region", "WW");
        form.put("errcode", handler.preferences.getApiErrorLog());
        // The request names a fixed address, yet the first test expects the form at the local
        // server, whose address reaches the code only through the property set in setUp.
        RequestHandler.Request request = new ErrorLogRequest(handler, handler, Message.obtain(handler, 10007), 1,
                "http://log.example/api/error/log", form, false);
        RequestHandler.requestQueue.add(request.volleyRequest);
        // Adds the message under the list's lock; after the callback, the assertion below requires
        // it to have been removed again.
        synchronized (RequestHandler.pendingMessages) {
            RequestHandler.pendingMessages.add(request.message);
        }
        // Runs up to 600 rounds of 50 ms, about 30 seconds, idling the main looper so the response
        // reaches the callback.
        for (int i = 0; i < 600 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RequestHandler.pendingMessages.isEmpty());
    }

    @Test
    public void storedLogIsUploadedOnceThenCleared() throws Exception {
        upload();
        // arg1 is 1 after a successful upload and 0 after a failed one; only success empties the
        // stored log.
        assertEquals(List.of(1), results);
        assertEquals(1, server.errorLogs.size());
        assertEquals("E42 at start", server.errorLogs.get(0).get("errcode"));
        assertEquals("WW", server.errorLogs.get(0).get("region"));
        assertEquals("", prefs.getApiErrorLog());
    }

    @Test
    public void failedUploadKeepsTheLogForTheNextStart() throws Exception {
        // Stopping the server first makes the request fail.
        server.stop();
        upload();
        assertEquals(List.of(0), results);
        assertEquals("E42 at start", prefs.getApiErrorLog());
    }
}
