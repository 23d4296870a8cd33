/*
 * Drives down_MainActivity under Robolectric against a JDK HttpServer on loopback, whose canned
 * responses are set up before each test. Each test launches the activity, reads the home fragment
 * from a static field, then acts through view clicks, WebViewClient callbacks and direct calls.
 * idle() drains the main looper, and waitFor() polls while background threads finish database
 * writes, probes or extractions. URLs registered through playable() are the only ones the metadata
 * shadow can read, which decides whether a URL is taken as a video. Static fields of
 * down_MainActivity and DownloadSettings.prefs carry state between the steps of a test.
 */
package com.drasavik.player.allformatvideo.hdv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.Splashscreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.core.DownloadSettings;
import app.core.BrowserFragment;
import app.core.Bookmark;
import app.core.AppDatabase;
import app.core.DailymotionCallback;
import app.core.DailymotionTask;
import app.core.Database;
import app.core.DialogHelper;
import app.core.HomeFragment;
import app.core.PageExtractor;
import app.core.TwitchExtractor;
import app.core.UrlExtractor;

/** The main screen and its browser, as a user drives them, against a local server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new server is created in setUp and stopped in tearDown, so each test gets its own port.
     */
    private HttpServer server;
    private down_MainActivity activity;
    /**
     * This is read from down_MainActivity.frontFragment after launch, so it stays null until
     * launch() has run.
     */
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before any activity is built, so the activity starts out holding
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(down_MainActivity.storagePermissions);
        // url() already works before start(), because create() has bound the socket and chosen the
        // port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/clip.mp4", "video/mp4", "0123456789");
        serve("/other.mp4", "video/mp4", "0123456789");
        serve("/page.mp4", "text/html", "<html></html>");
        serve("/naver", "application/json", "{\"videos\":{\"list\":[{\"source\":\"http://v/naver.mp4\"}]}}");
        serve("/clip/status", "application/json", "{\"quality_options\":[{\"quality\":\"720\",\"source\":\"http://v/twitch.mp4\"}]}");
        serve("/vimeo", "text/html", "<script>var c = {\"config_url\":\"" + url("/config").replace("/", "\\/") + "\"};</script>");
        serve("/config", "application/json", "{\"request\":{\"files\":{\"progressive\":[{\"url\":\"http://v/vimeo.mp4\"}]}}}");
        // The response offers an HLS "auto" entry and two mp4 qualities; the extractor test
        // expects the 720 one.
        serve("/player/metadata/video/x7", "application/json", "{\"qualities\":{\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":\"http://v/m3u8\"}],"
                + "\"380\":[{\"type\":\"video/mp4\",\"url\":\"http://v/380.mp4\"}],\"720\":[{\"type\":\"video/mp4\",\"url\":\"http://v/720.mp4\"}]}}");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String type, String body) {
        server.createContext(path, e -> {
            e.getResponseHeaders().add("Content-Type", type);
            // The length sent is the byte count, so the client reads exactly the body.
            byte[] bytes = body.getBytes("UTF-8");
            e.sendResponseHeaders(200, bytes.length);
            e.getResponseBody().write(bytes);
            e.close();
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs posted
     * work before frontFragment is read.
     */
    private void launch(Intent intent) {
        activity = Robolectric.buildActivity(down_MainActivity.class, intent).setup().get();
        idle();
        home = down_MainActivity.frontFragment;
    }

    private void launch() {
        launch(new Intent());
    }

    /**
     * Runs only the main-looper tasks that are due now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times at 20 ms, about 6 s, and idles each round so results posted from
     * background threads are delivered; the final assert fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    private BrowserFragment browser() {
        return home.browserFragment;
    }

    /**
     * Idling first lets a load that was posted to the main thread reach the shadow WebView before
     * it is read.
     */
    private String loadedUrl() {
        idle();
        return shadowOf(browser().webView).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(browser().webView).getWebViewClient();
    }

    /**
     * Shows the input, fills it and fires the GO editor action, as the keyboard's go key would.
     */
    private void enterUrl(String text) {
        home.setUrlInputVisible(true);
        home.urlInputFragment.urlEditText.setText(text);
        home.urlInputFragment.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Back goes through onKeyDown, so the test exercises the activity's own key handling.
     */
    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A media URL the probe can read: a frame at 2 us and the given duration. */
    private String playable(String path, String durationMs) {
        // Both the frame and the metadata are keyed by the same URL with empty headers, so a probe
        // of that exact URL finds them.
        String media = url(path);
        ShadowMediaMetadataRetriever.addFrame(media, new HashMap<>(), 2, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(media, new HashMap<>()), 9, durationMs);
        return media;
    }

    @Test
    public void bottomTabsSwitchPages() {
        // Tabs are indexed 0 home, 1 all videos, 2 downloads; the file button opens tab 2 with the
        // download fragment's inner page 1.
        launch();
        activity.findViewById(R.id.button_all_video).performClick();
        assertEquals(1, down_MainActivity.currentTab);
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        activity.findViewById(R.id.button_main_download).performClick();
        assertEquals(2, activity.mainViewPager.getCurrentItem());
        activity.findViewById(R.id.button_main_file).performClick();
        assertEquals(2, down_MainActivity.currentTab);
        assertEquals(1, activity.downloadFragment.viewPager.getCurrentItem());
        assertEquals(activity.getColor(R.color.colorPrimary), down_MainActivity.fileText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray5_a100), down_MainActivity.downloadText.getCurrentTextColor());
        activity.findViewById(R.id.button_main_home).performClick();
        assertEquals(0, down_MainActivity.currentTab);
        assertEquals(0, activity.mainViewPager.getCurrentItem());
    }

    @Test
    public void siteTileAndLinkSharedToTheAppOpenInBrowser() {
        launch();
        activity.findViewById(R.id.Rvfb).performClick();
        assertEquals(View.VISIBLE, home.browserContainer.getVisibility());
        assertEquals("https://m.facebook.com", loadedUrl());
        // The browser must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, browser().webView.getSettings().getMixedContentMode());

        // A shared link goes through the splash screen, and 8 s of looper time lets the splash
        // start the main activity.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url("/page.mp4"));
        Activity splash = Robolectric.buildActivity(Splashscreen.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(down_MainActivity.class.getName(), next.getComponent().getClassName());
        // Launching the intent the splash started checks that the shared URL is loaded in the
        // browser.
        launch(next);
        assertEquals(View.VISIBLE, home.browserContainer.getVisibility());
        assertEquals(url("/page.mp4"), loadedUrl());
    }

    @Test
    public void typedTextIsUrlOrSearch() {
        launch();
        // Text with a space is sent as a search with %20; a padded bare domain is trimmed and
        // given https; a full URL is kept; "notes.txt" is searched.
        enterUrl("funny cats");
        assertEquals("http://www.google.com/m?q=funny%20cats", loadedUrl());
        assertEquals(View.GONE, home.urlInputLayout.getVisibility());
        enterUrl("  example.co.kr ");
        assertEquals("https://example.co.kr", loadedUrl());
        enterUrl("http://a.b/c?d");
        assertEquals("http://a.b/c?d", loadedUrl());
        enterUrl("notes.txt");
        assertEquals("http://www.google.com/m?q=notes.txt", loadedUrl());
        // Setting the search engine preference to 2 switches the search URL that is built.
        DownloadSettings.prefs.edit().putInt("set_search_engine", 2).commit();
        enterUrl("cats");
        assertEquals("http://www.bing.com/search?q=cats", loadedUrl());
    }

    @Test
    public void visitShowsInMostVisitedAndBookmarkInQuickDialUntilRemoved() throws Exception {
        launch();
        activity.findViewById(R.id.Rvfb).performClick();
        // Setting the URL and title directly, then firing the history callback, stands in for a
        // real page visit.
        browser().currentUrl = url("/page.mp4");
        browser().pageTitle = "Page";
        client().doUpdateVisitedHistory(browser().webView, url("/page.mp4"), false);
        // History is written off the main thread, so the test polls rather than asserting at once.
        waitFor(() -> Database.getHistory().size() == 1);
        // Unchecking first means the click always leaves the box checked, which adds the bookmark.
        browser().bookmarkCheck.setChecked(false);
        browser().bookmarkCheck.performClick();
        waitFor(() -> Database.getBookmarks().size() >= 1
                && url("/page.mp4").equals(Database.getBookmarks().get(Database.getBookmarks().size() - 1).url));

        // Hiding the browser is what refreshes the most-visited and quick-dial lists from the
        // database.
        home.setBrowserVisible(false);
        assertEquals(1, home.favoriteItems.size());
        assertEquals("Page", home.favoriteItems.get(0).title);
        assertEquals(View.GONE, home.emptyMostlyVisitLayout.getVisibility());
        assertEquals(1, home.quickDialItems.size());
        assertEquals(url("/page.mp4"), home.quickDialItems.get(0).url);

        activity.findViewById(R.id.button_clear_favorite).performClick();
        assertEquals(0, home.favoriteItems.size());
        assertEquals(View.VISIBLE, home.emptyMostlyVisitLayout.getVisibility());
        // Removal goes through the adapter's listener, as a delete on the item would.
        home.quickDialAdapter.listener.onItemDelete(home.quickDialItems.get(0));
        assertEquals(0, home.quickDialItems.size());
    }

    @Test
    public void videoResourceGoesToReadyPanelAndRepeatsOrNonVideosAreRefused() throws Exception {
        launch();
        activity.findViewById(R.id.Rvinstra).performClick();
        browser().currentUrl = url("/");
        // The clip is found as a page resource; the test waits for its thumbnail, since the probe
        // fills it in later.
        String clip = playable("/clip.mp4", "45000");
        client().onLoadResource(browser().webView, clip);
        waitFor(() -> activity.readyDownloadItems.size() == 1 && activity.readyDownloadItems.get(0).thumbnail != null);
        // The name is HDV_ plus digits and .mp4, and fileTime is the 45000 ms duration from the
        // registered metadata.
        assertTrue(activity.readyDownloadItems.get(0).fileName.matches("HDV_\\d+\\.mp4"));
        assertEquals(45000, activity.readyDownloadItems.get(0).fileTime);
        assertEquals(View.VISIBLE, browser().startDownloadButton.getVisibility());

        // These must all be refused: /page.mp4, served as text/html although it is registered;
        // /naver.json, which has no frame; the clip again; and a youtube URL.
        client().onLoadResource(browser().webView, playable("/page.mp4", "45000"));
        client().onLoadResource(browser().webView, url("/naver.json"));
        activity.addDownloadItem(url("/"), clip);
        activity.addDownloadItem(url("/"), "https://www.youtube.com/v.mp4");
        // A refusal has nothing to wait for, so a fixed 300 ms pause precedes the count check.
        Thread.sleep(300);
        idle();
        assertEquals(1, activity.readyDownloadItems.size());

        // The download button opens the ready panel.
        browser().downloadButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.readyDownloadLayout.getVisibility());
    }

    @Test
    public void tappedLinkOffersItsVideoOrLoadsItsPageAgainOnALaterPage() throws Exception {
        launch();
        activity.findViewById(R.id.Rvinstra).performClick();
        // A tapped video link is consumed (true) and offered as a ready item instead of being
        // loaded.
        assertTrue(client().shouldOverrideUrlLoading(browser().webView, playable("/clip.mp4", "1000")));
        waitFor(() -> activity.readyDownloadItems.size() == 1);
        String page = url("/page.mp4");
        // A tapped page link is loaded in the WebView.
        client().shouldOverrideUrlLoading(browser().webView, page);
        waitFor(() -> page.equals(loadedUrl()));
        // Starting the page and then a different one lets the same link load again afterwards.
        client().onPageStarted(browser().webView, page, null);
        enterUrl(url("/"));
        client().onPageStarted(browser().webView, url("/"), null);
        client().shouldOverrideUrlLoading(browser().webView, page);
        waitFor(() -> page.equals(loadedUrl()));
    }

    @Test
    public void readyItemsAreNamedByTheFirstKnownExtensionAndFiltered() {
        launch();
        // Two URLs that differ only in bytestart collapse to one item, whose stored URL has
        // bytestart removed.
        activity.addDownloadItem(url("/"), playable("/a.flv?x=1", "1000") + "&bytestart=100");
        activity.addDownloadItem(url("/"), url("/a.flv?x=1") + "&bytestart=200");
        // "b.mkv?alt=.mp4" comes out as .mp4, a path with no extension is named .mp4 too, and the
        // URL with no registered frame is dropped.
        activity.addDownloadItem(url("/"), playable("/b.mkv?alt=.mp4", "1000"));
        activity.addDownloadItem(url("/"), playable("/c", "1000"));
        activity.addDownloadItem(url("/"), url("/no-frame.mp4"));
        // With the time filter set to 2, 29999 ms is dropped and 30000 ms kept, which leaves four
        // items with long.mp4 last.
        DownloadSettings.prefs.edit().putInt("set_use_time_filtering", 2).commit();
        activity.addDownloadItem(url("/"), playable("/short.mp4", "29999"));
        activity.addDownloadItem(url("/"), playable("/long.mp4", "30000"));
        String[] names = new String[activity.readyDownloadItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.readyDownloadItems.get(i).fileName.replaceAll("HDV_\\d+", "HDV_");
        }
        assertArrayEquals(new String[]{"HDV_.flv", "HDV_.mp4", "HDV_.mp4", "HDV_.mp4"}, names);
        assertEquals(url("/a.flv?x=1"), activity.readyDownloadItems.get(0).url);
        assertEquals(url("/long.mp4"), activity.readyDownloadItems.get(3).url);
    }

    @Test
    public void readyPanelStartsTheSelectedVideos() throws Exception {
        launch();
        activity.addDownloadItem(url("/"), playable("/clip.mp4", "1000"));
        activity.addDownloadItem(url("/"), playable("/other.mp4", "1000"));
        idle();
        assertEquals(2, activity.readyDownloadItems.size());
        activity.setReadyPanelVisible(true);
        idle();
        // Items start selected, so toggling index 1 deselects it; the first press starts only item
        // 0 and keeps item 1.
        String kept = activity.readyDownloadItems.get(1).downloadId;
        activity.readyDownloadAdapter.toggleSelection(1);
        activity.findViewById(R.id.button_ready_download).performClick();
        assertEquals(1, activity.readyDownloadItems.size());
        assertEquals(kept, activity.readyDownloadItems.get(0).downloadId);
        assertNull(activity.taskManager.findByUrl(kept));

        // The second press starts the remaining item and empties the list.
        activity.findViewById(R.id.button_ready_download).performClick();
        assertNotNull(activity.taskManager.findByUrl(kept));
        assertEquals(0, activity.readyDownloadItems.size());
    }

    @Test
    public void backUnwindsUrlInputBrowserDrawerThenAsksToExit() {
        // Back first closes the URL input, then the browser, then the drawer; only after that does
        // it show a new exit dialog, whose yes button finishes the activity.
        launch();
        activity.findViewById(R.id.Rvfb).performClick();
        home.setUrlInputVisible(true);
        back();
        assertEquals(View.GONE, home.urlInputLayout.getVisibility());
        assertEquals(View.VISIBLE, home.browserContainer.getVisibility());
        back();
        assertEquals(View.GONE, home.browserContainer.getVisibility());
        down_MainActivity.drawerLayout.openDrawer(android.view.Gravity.START);
        idle();
        back();
        assertFalse(down_MainActivity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        Dialog before = ShadowDialog.getLatestDialog();
        back();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(before, exit);
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tvyes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogRatesOnceAndOpensTheStore() {
        launch();
        // A second of looper time lets the dialog show; rate now stores FullStatus and opens a
        // market details URI.
        activity.showRateDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.tvRateNow).performClick();
        assertTrue(DownloadSettings.prefs.getBoolean("FullStatus", false));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void networkLossWhileDownloadingStopsAndTells() {
        launch();
        // With no download URL in urlSet, this code shows no message; with one, code 7001 shows
        // none and 7003 then shows MessageDialog.
        activity.onNetworkStateChanged(7003);
        assertNull(DialogHelper.findDialog(activity.getSupportFragmentManager(), "MessageDialog"));
        activity.downloadManager.urlSet.add(url("/clip.mp4"));
        activity.onNetworkStateChanged(7001);
        idle();
        assertNull(DialogHelper.findDialog(activity.getSupportFragmentManager(), "MessageDialog"));
        activity.onNetworkStateChanged(7003);
        idle();
        assertNotNull(DialogHelper.findDialog(activity.getSupportFragmentManager(), "MessageDialog"));
        // urlSet is cleared at the end so the URL does not carry over through the shared download
        // manager.
        activity.downloadManager.urlSet.clear();
    }

    @Test
    public void finishedDownloadsBadgeCountsUntilTheFileTabOpens() {
        launch();
        assertEquals(View.GONE, activity.bottomFileCountText.getVisibility());
        activity.appPreferences.preferences.edit().putInt("noti_complete_download_count", 4).commit();
        // The stored count 4 is shown as "5" after the refresher runs; a count of 100 is shown as
        // ":)".
        new DownloadCountRefresher(activity.downloadEventListener).run();
        assertEquals("5", activity.bottomFileCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.bottomFileCountText.getVisibility());
        activity.appPreferences.preferences.edit().putInt("noti_complete_download_count", 100).commit();
        activity.updateDownloadBadge();
        assertEquals(":)", activity.bottomFileCountText.getText().toString());
        // Opening the file tab hides the badge.
        activity.findViewById(R.id.button_main_file).performClick();
        assertEquals(View.GONE, activity.bottomFileCountText.getVisibility());
        assertEquals(2, down_MainActivity.currentTab);
        // A second activity that is destroyed must have removed its listener from the shared
        // download manager.
        down_MainActivity closed = Robolectric.buildActivity(down_MainActivity.class).setup().destroy().get();
        assertFalse(activity.downloadManager.listeners.contains(closed.downloadEventListener));
    }

    @Test
    public void siteExtractorsReadTheVideoUrl() throws Exception {
        // The three extractors read straight from the local server and need no activity.
        assertEquals("http://v/naver.mp4", new UrlExtractor(url("/naver")).extract());
        assertEquals("http://v/twitch.mp4", new TwitchExtractor(url("/clip/status")).extract());
        assertEquals("http://v/vimeo.mp4", new PageExtractor(url("/vimeo")).extract());
        // The Dailymotion callback is built on a browser fragment, so the activity is launched and
        // the tile opened first.
        launch();
        activity.findViewById(R.id.Rvdaily).performClick();
        String[] found = new String[1];
        new DailymotionTask(url("/video/x7"), false, new DailymotionCallback(browser()) {
            @Override
            public void onVideoFound(String video) {
                found[0] = video;
            }
        }).execute();
        waitFor(() -> found[0] != null);
        // The 720 mp4 is chosen over the HLS entry and the 380 mp4.
        assertEquals("http://v/720.mp4", found[0]);
    }
}
