/*
 * Runs the downloader's main screen: a three-page pager (home browser, all videos, downloads)
 * switched by a custom bottom bar, a navigation drawer, and a "ready to download" panel. Links
 * found while browsing arrive through addDownloadItem, which filters and probes them, queues
 * DownloadItem objects in readyDownloadItems and starts a DownloadMetadataTask to fill in size,
 * duration and thumbnail. onReadyDownloadClick then hands the chosen items to taskManager and
 * downloadManager. Download, status-list and network events come back through
 * DownloadEventListener, onDownloadListChanged and onNetworkStateChanged, which refresh the
 * counts, the progress notification and the completed-download badge. Tab state sits in static
 * fields (currentTab and the bottom-bar views) that other classes such as DownloadEventListener
 * read. onCreate must finish before any tab method runs, since it builds the pager and looks up
 * those views.
 */
package com.drasavik.player.allformatvideo.hdv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.drasavik.player.allformatvideo.hdv.base.BaseViewPager;
import com.drasavik.player.allformatvideo.hdv.base.ExpandLayout;
import com.drasavik.player.allformatvideo.v_player.activity.AppOpenManager;
import com.drasavik.player.allformatvideo.v_player.model.APIClient;
import com.drasavik.player.allformatvideo.v_player.model.APIInterface;
import com.drasavik.player.allformatvideo.v_player.model.AppList;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import app.core.AllVideoTabClickListener;
import app.core.AppConstants;
import app.core.AppInitTask;
import app.core.AppListCallback;
import app.core.BaseActivity;
import app.core.BitmapUtils;
import app.core.AppDatabase;
import app.core.CloseReadyClickListener;
import app.core.ConfirmDialog;
import app.core.ConnectivityReceiver;
import app.core.DialogHelper;
import app.core.DoneEditClickListener;
import app.core.DownloadItem;
import app.core.DownloadItemAdapter;
import app.core.DownloadManager;
import app.core.DownloadStatusFragment;
import app.core.DownloadTabClickListener;
import app.core.DownloadTabsFragment;
import app.core.ErrorLogRequest;
import app.core.FileTabClickListener;
import app.core.MainVideoFragment;
import app.core.HomeFragment;
import app.core.HomeTabClickListener;
import app.core.MainActivityClickListener;
import app.core.MenuTabClickListener;
import app.core.MoveHomeConfirmListener;
import app.core.ReadyDownloadClickListener;
import app.core.ReadyItemClickListener;
import app.core.ReadyListScroller;
import app.core.RequestHandler;
import app.core.StringUtils;
import app.core.PathUtil;
import app.core.VideoScanTask;

/**
 * Implements five callback interfaces. onCreate registers this instance as the connectivity
 * receiver's listener and as the RequestHandler callback, and hands it to HomeFragment through
 * activityHost.
 */
@SuppressWarnings("ALL")
public class down_MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, HomeFragment.ActivityHost, DownloadStatusFragment.DownloadListener, ConnectivityReceiver.Listener, RequestHandler.Callback {
        // Browser/download states
        public String lastUrl = "";
        /**
         * Holds the raw URLs, as received before the "&bytestart=" tail is cut off, that
         * addDownloadItem has already accepted. The same exact URL arriving again is rejected
         * there.
         */
        public ArrayList<String> seenUrls = new ArrayList<String>();
        /**
         * Holds probed items waiting in the ready panel. addDownloadItem fills it,
         * DownloadMetadataTask updates entries in place by downloadId, and the start and clear
         * handlers empty it.
         */
        public ArrayList<DownloadItem> readyDownloadItems;

        public Toolbar toolbar;

        public BaseViewPager mainViewPager;

        public Button doneButton;
        public LinearLayout mainMenuLayout;
        public LinearLayout editModeLayout;

        public DownloadItemAdapter readyDownloadAdapter;
        public DownloadManager downloadManager;
        public DownloadEventListener downloadEventListener;

        public LinearLayout readyDownloadLayout;
        public LinearLayout closeReadyLayout;
        public Button readyDownloadButton;
        public Button clearReadyButton;
        public RecyclerView readyDownloadList;
        public ExpandLayout readyExpandLayout;
        public LinearLayoutManager readyLayoutManager;

        public ConnectivityReceiver connectionHelper;
        public LinearLayout allVideoButton;
        public static ImageView allVideoIcon;
        public static TextView allVideoText;

        public LinearLayout homeButton;
        public static ImageView homeIcon;
        public static TextView homeText;

        public FrameLayout downloadButtonLayout;
        public static ImageView downloadIcon;
        public static TextView downloadText;

        public FrameLayout fileButtonLayout;
        public static ImageView fileIcon;
        public static TextView fileText;
        public TextView bottomFileCountText;

        public LinearLayout menuButton;
        public static ImageView menuIcon;
        public static TextView menuText;

        // Activity‐wide current tab
        public static int currentTab = 0;
        /**
         * 1 while the player plays a saved status video: it then offers its "download" item. The
         * playback screens set current to 1 with it.
         */
        public static int showDownloadOption;
        public static int current;
        /**
         * Counts task rows with download_state 1. Only refreshDownloadCounts sets it, and only
         * while notifications are enabled.
         */
        public static int waitingCount;
        /**
         * Counts task rows with download_state 3. A value above zero is what makes
         * refreshDownloadCounts post the progress notification.
         */
        public static int runningCount;
        public static int finishedCount;
        public static int failedCount;
        public MainPagerAdapter pagerAdapter;
        public static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        public RequestHandler downloadRequestHandler;
        /**
         * Set in onCreate from AppConstants.folderName. It names the folder under the public
         * Downloads directory that holds the "Wp video" and "Wp Image" subfolders.
         */
        public static String downloadFolderName;
        public static String wpVideoFolderName;
        public static String wpImageFolderName;
        public APIInterface apiService;
        public LinearLayout adsBannerLayout;
        /**
         * Replaced with a new empty list on every onCreate, before the app-list request is
         * enqueued.
         */
        public static List<AppList.App> appList;

        /**
         * Static, so it is shared by all instances and points at the drawer of the most recently
         * created activity. It is assigned inside the ActionBarDrawerToggle constructor call in
         * onCreate.
         */
        public static DrawerLayout drawerLayout;

        // Holds the URI received with the launching intent
        public Uri intentDataUri;
        public AudioManager audioManager;
        public MainVideoFragment mainVideoFragment;
        /**
         * Static and shared with MainPagerAdapter.getItem, which creates a new one if the field is
         * null. The tab methods, the back-key handler and the ready-panel handlers all check it
         * for null before use.
         */
        public static HomeFragment frontFragment;
        public DownloadTabsFragment downloadFragment;

        @SuppressLint("NewApi")
        @Override
        public void onCreate(Bundle bundle) {
                // This must run before super.onCreate. Drawing the system bar backgrounds and
                // clearing translucent status lets setStatusBarColor take effect.
                if (Build.VERSION.SDK_INT > 19) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().setStatusBarColor(ContextCompat.getColor(this, com.drasavik.player.allformatvideo.R.color.colorPrimaryDark));
                }
                super.onCreate(bundle);
                try {
                        // Keeps the screen on. A failure here is only logged.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // Removes the title. It has to come before setContentView below.
                requestWindowFeature(Window.FEATURE_NO_TITLE);

                getSupportFragmentManager();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Stores the screen height in pixels in the static AppConstants.screenHeight,
                // measured from the default display's metrics.
                AppConstants.screenHeight = displayMetrics.heightPixels;
                // Both tasks start here, before the layout exists. AsyncTask.execute has to be
                // called on the UI thread, which is where onCreate runs.
                new VideoScanTask(this).execute(new String[0]);
                new AppInitTask(this).execute(new String[]{""});
                downloadFolderName = AppConstants.folderName;
                // File.mkdir only creates the last path segment. That is why this parent folder is
                // created before the two subfolders below, which resolve to paths inside it.
                File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadFolderName);
                if (!downloadFolder.exists()) {
                        downloadFolder.mkdir();
                }
                wpVideoFolderName = "Wp video";
                // Built as the Downloads path, then "/", then the folder name. This resolves to
                // the same directory as downloadFolder, so the subfolder lands inside it.
                File wpVideoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + downloadFolderName, wpVideoFolderName);
                if (!wpVideoFolder.exists()) {
                        wpVideoFolder.mkdir();
                }
                wpImageFolderName = "Wp Image";
                File wpImageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + downloadFolderName, wpImageFolderName);
                if (!wpImageFolder.exists()) {
                        wpImageFolder.mkdir();
                }
                // setContentView comes after requestWindowFeature, as window features require, and
                // before every findViewById and findView lookup below.
                setContentView(com.drasavik.player.allformatvideo.R.layout.down_main_activity);
                this.toolbar = findViewById(com.drasavik.player.allformatvideo.R.id.toolbar);
                setSupportActionBar(this.toolbar);
                // apiService is created whether or not there is a network. The app-list request is
                // only enqueued when AppConstants reports one, and AppListCallback receives its
                // result.
                this.apiService = APIClient.getClient().create(APIInterface.class);
                appList = new ArrayList<>();
                if (AppConstants.isNetworkAvailable(this)) {
                        this.apiService.doGetAppList("legend").enqueue(new AppListCallback(this));
                }
                // drawerLayout is assigned inside the argument list, so the static field is
                // already set when addDrawerListener and syncState run on the next lines.
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout = findViewById(com.drasavik.player.allformatvideo.R.id.drawer_layout), this.toolbar, com.drasavik.player.allformatvideo.R.string.navigation_drawer_open, com.drasavik.player.allformatvideo.R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
                ((NavigationView) findViewById(com.drasavik.player.allformatvideo.R.id.nav_view)).setNavigationItemSelectedListener(this);
                // Registering the listener here is paired with removing it in onDestroy.
                // Completion events stop reaching this activity once it is destroyed.
                this.downloadManager = app.downloadHelper;
                downloadEventListener = new DownloadEventListener(this);
                // The contains check keeps this listener object from being added twice to the
                // manager's list.
                if (!downloadManager.listeners.contains(downloadEventListener)) downloadManager.listeners.add(downloadEventListener);
                // The connectivity receiver is a static on BaseApplication. Assigning its listener
                // replaces any earlier one, so onNetworkStateChanged goes to the most recently
                // created activity.
                connectionHelper = BaseApplication.connectivityReceiver;
                connectionHelper.listener = this;
                // On a new activity the handler is created with this instance as callback.
                // Otherwise the old weak reference is cleared and a new weak reference to this
                // instance takes its place, so the handler calls back here without holding the
                // activity strongly.
                if (this.downloadRequestHandler == null) {
                        this.downloadRequestHandler = new RequestHandler(app, this);
                } else {
                        RequestHandler requestHandler = this.downloadRequestHandler;
                        WeakReference<RequestHandler.Callback> weakReference = requestHandler.callbackRef;
                        if (weakReference != null) {
                                weakReference.clear();
                        }
                        requestHandler.callbackRef = new WeakReference<>(this);
                }
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Swiping is turned off, so pages change through selectTab rather than gestures.
                mainViewPager = (BaseViewPager) findView(com.drasavik.player.allformatvideo.R.id.bbviewpager);
                mainViewPager.setEnableSwipe(false);
                pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
                mainVideoFragment = new MainVideoFragment();
                frontFragment = new HomeFragment();
                frontFragment.activityHost = this;
                downloadFragment = new DownloadTabsFragment();
                // Insertion order sets the title that getPageTitle returns. It must stay home, all
                // videos, downloads, to match the tab indices.
                pagerAdapter.addFragment(frontFragment, "FrontFragment");
                pagerAdapter.addFragment(mainVideoFragment, "MainVideo_Fragment");
                pagerAdapter.addFragment(downloadFragment, "DownloadFragment");
                // An offscreen limit of 3 covers all three pages, so the pager keeps every page
                // retained instead of destroying the ones off screen. The tab methods call onPause
                // and onResume directly on these same fragment fields.
                mainViewPager.setOffscreenPageLimit(3);
                mainViewPager.setAdapter(pagerAdapter);
                allVideoButton = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.button_all_video);
                allVideoButton.setOnClickListener(new AllVideoTabClickListener(this));
                homeButton = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.button_main_home);
                homeButton.setOnClickListener(new HomeTabClickListener(this));
                allVideoIcon = (ImageView) findView(com.drasavik.player.allformatvideo.R.id.image_all_video);
                allVideoText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_all_video);
                homeIcon = (ImageView) findView(com.drasavik.player.allformatvideo.R.id.image_main_home);
                homeText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_main_home);
                downloadButtonLayout = (FrameLayout) findView(com.drasavik.player.allformatvideo.R.id.button_main_download); // FrameLayout for badge overlay
                downloadButtonLayout.setOnClickListener(new DownloadTabClickListener(this));
                downloadIcon = (ImageView) findView(com.drasavik.player.allformatvideo.R.id.image_main_download);
                downloadText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_main_download);
                fileButtonLayout = (FrameLayout) findView(com.drasavik.player.allformatvideo.R.id.button_main_file);
                fileButtonLayout.setOnClickListener(new FileTabClickListener(this));
                fileIcon = (ImageView) findView(com.drasavik.player.allformatvideo.R.id.image_main_file);
                fileText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_main_file);
                // Shows the completed-download count over the file button. updateDownloadBadge and
                // DownloadEventListener both check it for null before using it.
                bottomFileCountText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_bottom_file_count);
                menuButton = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.button_main_menu);
                menuButton.setOnClickListener(new MenuTabClickListener(this));
                menuIcon = (ImageView) findView(com.drasavik.player.allformatvideo.R.id.image_main_menu);
                menuText = (TextView) findView(com.drasavik.player.allformatvideo.R.id.text_main_menu);
                // Banner container. selectTab sets its visibility from the premium_mode preference
                // on every tab change.
                adsBannerLayout = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.layout_ads_banner_ready);

                mainMenuLayout = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.layout_main_menu);
                editModeLayout = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.layout_edit_mode);
                doneButton = (Button) findView(com.drasavik.player.allformatvideo.R.id.button_done);
                doneButton.setOnClickListener(new DoneEditClickListener(this));
                readyDownloadLayout = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.layout_ready_download);
                // The ready panel starts hidden and its expand layout collapsed.
                // setReadyPanelVisible changes both together later.
                readyDownloadLayout.setVisibility(View.GONE);
                closeReadyLayout = (LinearLayout) findView(com.drasavik.player.allformatvideo.R.id.button_close_ready_download);
                closeReadyLayout.setOnClickListener(new CloseReadyClickListener(this));
                readyDownloadButton = (Button) findView(com.drasavik.player.allformatvideo.R.id.button_ready_download);
                readyDownloadButton.setOnClickListener(new ReadyDownloadClickListener(this));
                clearReadyButton = (Button) findView(com.drasavik.player.allformatvideo.R.id.button_clear_ready_download);
                clearReadyButton.setOnClickListener(new MainActivityClickListener(this));
                readyExpandLayout = (ExpandLayout) findView(com.drasavik.player.allformatvideo.R.id.layout_expend_ready_download);
                readyExpandLayout.collapse(false);
                readyDownloadList = (RecyclerView) findView(com.drasavik.player.allformatvideo.R.id.lv_ready_download);
                // A one-column GridLayoutManager lays out the ready items as a single vertical
                // column.
                readyLayoutManager = new GridLayoutManager(this, 1);
                readyDownloadList.setLayoutManager(readyLayoutManager);
                readyDownloadItems = new ArrayList<>();
                readyDownloadAdapter = new DownloadItemAdapter(this, com.drasavik.player.allformatvideo.R.layout.item_ready_download, readyDownloadItems, new ReadyItemClickListener(this));
                readyDownloadAdapter.displayMode = 2;
                readyDownloadAdapter.setShowSelection(true);
                readyDownloadList.setAdapter(readyDownloadAdapter);

                // Initial tab handling
                if (getIntent().getData() != null) {
                        // A launching intent that carries data opens the home tab. Its URI is kept
                        // in intentDataUri.
                        currentTab = 0;
                        selectTab(0);
                        intentDataUri = getIntent().getData();
                } else {
                        // Without intent data, downloadStatus 3, 4 or 5 opens the downloads tab.
                        // Any other value, including the default 0 when the extra is missing,
                        // opens home.
                        int downloadStatus = getIntent().getIntExtra("downloadStatus", 0);
                        if (downloadStatus == 3 || downloadStatus == 4 || downloadStatus == 5) {
                                // downloadFragment was assigned earlier in onCreate, so statuses 3
                                // and 4 reach selectTab(2) here just as 5 does below.
                                if (this.downloadFragment != null && (downloadStatus == 3 || downloadStatus == 4)) {
                                        selectTab(2);
                                } else if (downloadStatus == 5) {
                                        selectTab(2);
                                }
                        } else {
                                selectTab(0); // Default: launch into the Home/Browser tab
                        }
                }
                // While the stored API error log is not empty, each creation of the activity
                // queues an error-log request with the region and the error code.
                if (!TextUtils.isEmpty(appPreferences.getApiErrorLog())) {
                        RequestHandler requestHandler = this.downloadRequestHandler;
                        // Message.obtain makes requestHandler the target of message 10007. Its
                        // bundle carries a null progress message and showErrorMessage false.
                        Message message = Message.obtain(requestHandler, 10007);
                        Bundle messageData = new Bundle();
                        messageData.putString("progressMessage", null);
                        messageData.putBoolean("showErrorMessage", false);
                        message.setData(messageData);
                        if (!TextUtils.isEmpty(requestHandler.preferences.getApiErrorLog())) {
                                HashMap params = new HashMap();
                                try {
                                        // simCountry is set by onRequestPermissionsResult when
                                        // request 10003 is granted. An empty value falls back to
                                        // the region "WW".
                                        String region = requestHandler.app.simCountry;
                                        if (TextUtils.isEmpty(region)) {
                                                region = "WW";
                                        }
                                        params.put("region", region);
                                        params.put("errcode", requestHandler.preferences.getApiErrorLog());
                                } catch (Exception e2) {
                                        e2.printStackTrace();
                                }
                                RequestHandler.Request request = new ErrorLogRequest(requestHandler, requestHandler, message, 1, "http://log.example/api/error/log", params, false);
                                // The request goes into the shared static queue. Its message is
                                // added to the static pendingMessages list while holding that
                                // list's own lock.
                                RequestHandler.requestQueue.add(request.volleyRequest);
                                synchronized (RequestHandler.pendingMessages) {
                                        RequestHandler.pendingMessages.add(request.message);
                                }
                        }
                }
                // An AppOpenManager is constructed only while AppOpenManager.instance is null. It
                // gets the application instance rather than the activity.
                if (AppOpenManager.instance == null) {
                        new AppOpenManager(BaseApplication.instance);
                }
        }

        /**
         * Moves to the home tab. When home is already active and frontFragment exists, it instead
         * hides the URL input if that is showing. Otherwise, if the browser is visible, it offers
         * a move-home confirmation. In either case it returns without switching pages.
         */
        public void selectHomeTab() {
                // If already Home, handle "back-within-Home" logic here:
                if (currentTab == 0) {
                        if (frontFragment != null) {
                                // 1) If URL bar is visible, hide it
                                if (frontFragment.urlInputLayout != null && frontFragment.urlInputLayout.getVisibility() == View.VISIBLE) {
                                        frontFragment.setUrlInputVisible(false);
                                } else if (frontFragment.browserContainer != null && frontFragment.browserContainer.getVisibility() == View.VISIBLE && DialogHelper.findDialog(frontFragment.getFragmentManager(), "MessageDialog") == null) {
                                        // 2) If browser is visible, ask before moving back home
                                        final ConfirmDialog dialog = ConfirmDialog.newInstance("MessageDialog");
                                        // The "MessageDialog" lookup above keeps a second
                                        // confirmation from opening while one is already shown.
                                        // MoveHomeConfirmListener receives the button choice.
                                        dialog.setMessage(frontFragment.res.getString(com.drasavik.player.allformatvideo.R.string.dlg_message_move_home));
                                        dialog.setNegativeText(frontFragment.res.getString(com.drasavik.player.allformatvideo.R.string.cancel));
                                        dialog.setPositiveText(frontFragment.res.getString(com.drasavik.player.allformatvideo.R.string.move));
                                        dialog.listener = new MoveHomeConfirmListener(frontFragment);
                                        DialogHelper.showDialog(frontFragment.getFragmentManager(), dialog);
                                }
                                // This return also runs when neither condition held. A repeat
                                // request on the active home tab therefore never reaches
                                // selectTab(0).
                                return;
                        }
                }

                // If we’re not already on Home: hide AllVideo and DownloadTabs as before…
                if (currentTab == 1 && mainVideoFragment != null) mainVideoFragment.onPause();
                // Only the page being left gets onPause. Home is not paused here, because this
                // point is reached either from another tab or on home with a null frontFragment.
                if (currentTab == 2 && downloadFragment != null) downloadFragment.onPause();

                // Show Home Fragment and switch to Home tab
                if (currentTab != 0 && frontFragment != null) {
                        // The toolbar is made visible here, but selectTab(0) runs last and sets it
                        // back to GONE. The home tab therefore ends with the toolbar hidden.
                        toolbar.setVisibility(View.VISIBLE);
                        frontFragment.onResume();
                }
                selectTab(0);
        }
        /**
         * Switches to the Download tab (index = 2).
         */
        public void selectDownloadTab() {
                // Pause the currently active fragment
                if (currentTab == 1 && mainVideoFragment != null) mainVideoFragment.onPause();
                if (currentTab == 0 && frontFragment != null) frontFragment.onPause();

                // Show Download Fragment when coming from another tab
                if (currentTab != 2 && downloadFragment != null) {
                        // Only arriving from another tab resumes downloadFragment and hides the
                        // toolbar, so repeated requests on the downloads tab do not call onResume
                        // again.
                        toolbar.setVisibility(View.GONE);
                        downloadFragment.onResume();
                }
                selectTab(2);
        }

        /**
         * Centralized logic for switching tabs and updating UI icons/text/colors.
         */
        public final void selectTab(int position) {
                // Positions 0 to 4 match the five bottom-bar buttons, while the adapter reports
                // three pages. A position outside 0 to 4 leaves currentTab unchanged, yet the
                // pager and the icons still receive it. On every call, the ad banner is hidden
                // when the premium_mode preference is true and shown otherwise.
                switch (position) {
                        case 0:
                                // Only position 0 hides the toolbar here. Other positions keep
                                // whatever visibility the caller set.
                                toolbar.setVisibility(View.GONE);
                                currentTab = 0;
                                break;
                        case 1:
                                currentTab = 1;
                                break;
                        case 2:
                                currentTab = 2;
                                break;
                        case 3:
                                currentTab = 3;
                                break;
                        case 4:
                                currentTab = 4;
                                break;
                }
                // After the page change, each button gets its _org_ drawable and the colorPrimary
                // text color only when its index equals position, and the gray pair otherwise. For
                // example, position 2 highlights the download button and grays home, all videos,
                // file and menu.
                mainViewPager.setCurrentItem(position);

                // Update UI for all tabs
                allVideoIcon.setImageResource(position == 1 ? com.drasavik.player.allformatvideo.R.drawable.ic_allvideo_org_24dp : com.drasavik.player.allformatvideo.R.drawable.ic_all_video_gray_24dp);
                allVideoText.setTextColor(ContextCompat.getColor(this, position == 1 ? com.drasavik.player.allformatvideo.R.color.colorPrimary : com.drasavik.player.allformatvideo.R.color.gray5_a100));

                homeIcon.setImageResource(position == 0 ? com.drasavik.player.allformatvideo.R.drawable.ic_home_org_24dp : com.drasavik.player.allformatvideo.R.drawable.ic_home_gray_24dp);
                homeText.setTextColor(ContextCompat.getColor(this, position == 0 ? com.drasavik.player.allformatvideo.R.color.colorPrimary : com.drasavik.player.allformatvideo.R.color.gray5_a100));

                downloadIcon.setImageResource(position == 2 ? com.drasavik.player.allformatvideo.R.drawable.ic_file_download_org_24dp : com.drasavik.player.allformatvideo.R.drawable.ic_file_download_gray_24dp);
                downloadText.setTextColor(ContextCompat.getColor(this, position == 2 ? com.drasavik.player.allformatvideo.R.color.colorPrimary : com.drasavik.player.allformatvideo.R.color.gray5_a100));

                fileIcon.setImageResource(position == 3 ? com.drasavik.player.allformatvideo.R.drawable.ic_folder_org_24dp : com.drasavik.player.allformatvideo.R.drawable.ic_folder_gray_24dp);
                fileText.setTextColor(ContextCompat.getColor(this, position == 3 ? com.drasavik.player.allformatvideo.R.color.colorPrimary : com.drasavik.player.allformatvideo.R.color.gray5_a100));

                menuIcon.setImageResource(position == 4 ? com.drasavik.player.allformatvideo.R.drawable.ic_menu_org_24dp : com.drasavik.player.allformatvideo.R.drawable.ic_menu_gray_24dp);
                menuText.setTextColor(ContextCompat.getColor(this, position == 4 ? com.drasavik.player.allformatvideo.R.color.colorPrimary : com.drasavik.player.allformatvideo.R.color.gray5_a100));

                // Update ad visibility for all tabs based on premium status
                adsBannerLayout.setVisibility(appPreferences.preferences.getBoolean("premium_mode", false) ? View.GONE : View.VISIBLE);
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                super.onActivityResult(requestCode, resultCode, intent);
        }


        /**
         * Page adapter for the main pager. The fragments list is filled but not read by getItem().
         */
        public class MainPagerAdapter extends FragmentPagerAdapter {
                public final List<Fragment> fragments = new ArrayList<>();
                public final List<String> fragmentTitles = new ArrayList<>();

                public MainPagerAdapter(FragmentManager fragmentManager) {
                        super(fragmentManager);
                }

                @Override
                public int getCount() {
                        // Fixed at three, matching the three addFragment calls in onCreate.
                        // getPageTitle indexes fragmentTitles, so it relies on those three
                        // entries.
                        return 3;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                        return this.fragmentTitles.get(position);
                }

                @Override
                public Fragment getItem(int position) {
                        // Returns the activity's own fragment fields and creates one only when the
                        // field is null. The pager and the tab methods therefore share the same
                        // instances. Positions other than 0 to 2 return null.
                        if (position == 0) {
                                if (frontFragment == null) {
                                        frontFragment = new HomeFragment();
                                        // A new HomeFragment needs activityHost set, just as
                                        // onCreate sets it for the first one.
                                        frontFragment.activityHost = down_MainActivity.this;
                                }
                                return frontFragment;
                        } else if (position == 1) {
                                down_MainActivity activity = down_MainActivity.this;
                                if (activity.mainVideoFragment == null) {
                                        activity.mainVideoFragment = new MainVideoFragment();
                                }
                                return activity.mainVideoFragment;
                        } else if (position != 2) {
                                return null;
                        } else {
                                down_MainActivity activity = down_MainActivity.this;
                                if (activity.downloadFragment == null) {
                                        activity.downloadFragment = new DownloadTabsFragment();
                                }
                                return down_MainActivity.this.downloadFragment;
                        }
                }

                public void addFragment(Fragment fragment, String title) {
                        this.fragments.add(fragment);
                        this.fragmentTitles.add(title);
                }
        }

        @Override
        public void onDestroy() {
                // The listener is removed before super.onDestroy, undoing the registration made in
                // onCreate.
                downloadManager.listeners.remove(downloadEventListener);
                super.onDestroy();
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
                // Every drawer item only closes the drawer. Returning true tells NavigationView to
                // show the item as selected.
                drawerLayout.closeDrawer(Gravity.START);
                return true;
        }



        @Override
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
                // Both volume levels are read first because the volume-key branches step from the
                // current level. For example, volume down at 0 or volume up at the maximum changes
                // nothing.
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // An open drawer is closed first, whatever the key, including the volume keys.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        // Volume steps on the music stream by one, clamped to 0 and the maximum,
                        // and shows the system volume UI.
                        if (streamVolume > 0) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume - 1, AudioManager.FLAG_SHOW_UI);
                        }
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        if (streamVolume < streamMaxVolume) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume + 1, AudioManager.FLAG_SHOW_UI);
                        }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back on home undoes the innermost state first: the ready panel, then
                        // edit mode, then the home fragment's own back handling.
                        if (currentTab == 0) {
                                if (readyDownloadLayout != null && readyDownloadLayout.getVisibility() == View.VISIBLE) {
                                        setReadyPanelVisible(false);
                                }
                                else if (editModeLayout != null && editModeLayout.getVisibility() == View.VISIBLE) {
                                        // Same steps as onDoneEditClick: hide the edit bar, show
                                        // the main menu, and turn off the fragment's edit mode.
                                        editModeLayout.setVisibility(View.GONE);
                                        mainMenuLayout.setVisibility(View.VISIBLE);
                                        if (frontFragment != null) {
                                                frontFragment.setEditMode(false);
                                        }
                                } else if (frontFragment != null) {
                                        frontFragment.handleBackPress();
                                }
                        }
                        else if (currentTab == 1) { // All Videos Tab
                                // Back on the all-videos tab shows the toolbar and returns home
                                // through selectHomeTab. selectTab(0) then hides the toolbar
                                // again.
                                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                        drawerLayout.closeDrawer(Gravity.START);
                                } else {
                                        toolbar.setVisibility(View.VISIBLE);
                                        selectHomeTab();
                                }
                        }
                        else if (currentTab == 2) { // Downloads Page
                                boolean consumed = false;
                                if (downloadFragment != null) {
                                        // A visible delete layout means selection mode is on. Back
                                        // turns selection mode off and stops there, without
                                        // leaving the tab.
                                        if (downloadFragment.deleteLayout != null && downloadFragment.deleteLayout.getVisibility() == View.VISIBLE) {
                                                downloadFragment.setSelectionMode(false);
                                                consumed = true;
                                        }
                                        if (consumed) {
                                                return true;
                                        }
                                }
                                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                        drawerLayout.closeDrawer(Gravity.START);
                                } else {
                                        toolbar.setVisibility(View.VISIBLE);
                                        selectHomeTab();
                                }
                        }
                }
                // Every path returns true, so all keys are reported as handled. Back never reaches
                // the default handling that would finish the activity.
                return true;
        }
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Request 10002 only warns on denial. Request 10003
                // reads the SIM country used as the error-log region.
                if (requestCode != 10002) {
                        if (requestCode == 10003) {
                                boolean granted = false;
                                // An empty result array, as for a cancelled request, counts as a
                                // denial.
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        granted = true;
                                }
                                if (granted) {
                                        // The SIM country is stored on app. A later onCreate uses
                                        // it as the region of the error-log request.
                                        app.simCountry = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
                                } else {
                                        DialogHelper.showToast(this, "NEED PERMISSION CHECK", false);
                                }
                        }
                } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        DialogHelper.showToast(this, "NEED PERMISSION CHECK", false);
                }
        }

        @Override
        public void onResume() {
                // Counts and badge are refreshed before super.onResume each time the activity
                // comes back. A counter raised while the screen was away shows on return.
                refreshDownloadCounts();
                updateDownloadBadge();

                if (Build.VERSION.SDK_INT >= 24) {
                        getResources().getConfiguration().getLocales().get(0).getLanguage();
                        getResources().getConfiguration().getLocales().get(0).getCountry();
                } else {
                        getResources().getConfiguration().locale.getLanguage();
                        getResources().getConfiguration().locale.getCountry();
                }

                super.onResume();
        }

        @Override
        public void onStop() {
                super.onStop();
        }

        @Override
        public void onRequestResult(Message message) {
        }

        @Override
        public void onNetworkStateChanged(int state) {
                // Reacts only while the download manager's urlSet has entries, read while holding
                // that set's lock. State 7003 always shows the check-network message and stops
                // downloads. State 7002 does so only when the use_cellular_data preference is
                // false.
                DownloadManager manager = this.downloadManager;
                if (manager != null) {
                        boolean empty;
                        synchronized (manager.urlSet) {
                                empty = manager.urlSet.isEmpty();
                        }
                        if (!empty) {
                                int networkType = ConnectivityReceiver.networkType;
                                if (state == 7003) {
                                        String message = resources.getString(com.drasavik.player.allformatvideo.R.string.dlg_msg_check_network);
                                        showMessageDialog(message);
                                        // The message dialog is requested first, then the
                                        // manager's downloads are cancelled and the task records
                                        // paused. showMessageDialog skips the dialog if another
                                        // "MessageDialog" is already on screen.
                                        this.downloadManager.cancelAll(null);
                                        this.downloadManager.cancelAll(null);
                                        taskManager.pauseAllTasks();
                                } else if (state == 7002 && !appPreferences.preferences.getBoolean("use_cellular_data", false)) {
                                        String message = resources.getString(com.drasavik.player.allformatvideo.R.string.dlg_msg_check_wifi);
                                        showMessageDialog(message);
                                        this.downloadManager.cancelAll(null);
                                        this.downloadManager.cancelAll(null);
                                        taskManager.pauseAllTasks();
                                }
                        }
                }
        }


        @Override
        public void onDownloadListChanged() {
                // Runs when the download status fragment reports a list change, keeping the counts
                // and the badge in step with it.
                refreshDownloadCounts();
                updateDownloadBadge();
        }

        /**
         * Turns a media URL seen while browsing into a ready-panel item. It probes the URL
         * synchronously first, so the calling thread waits on the network, and a URL that yields
         * no frame is dropped. Accepted items are then filled in off the main thread by
         * DownloadMetadataTask.
         */
        public void addDownloadItem(String site, String url) {
                // A URL is accepted only if all of these hold: it is not empty; it contains no
                // "youtube" in any case; its part before "&bytestart=" differs case-insensitively
                // from lastUrl; its guessed file name is not empty; and it is not in seenUrls. For
                // example, after "abc&bytestart=0" is taken, "ABC&bytestart=500" is rejected
                // because "ABC" equals lastUrl "abc" ignoring case.
                if (url != null && !TextUtils.isEmpty(url) && !url.matches("(?i).*youtube.*") && !this.lastUrl.equalsIgnoreCase(url.split("&bytestart=")[0]) && !TextUtils.isEmpty(URLUtil.guessFileName(url, "https", "/mp4")) && !this.seenUrls.contains(url)) {
                        // seenUrls gets the raw URL while lastUrl gets the stripped one. Exact
                        // repeats are skipped, and so is the most recent stream arriving again
                        // with another byte range.
                        this.seenUrls.add(url);
                        String strippedUrl = url.contains("&bytestart=") ? url.substring(0, url.indexOf("&bytestart=")) : url;
                        this.lastUrl = strippedUrl;
                        // The file name is "HDV_", then the current time in milliseconds, then an
                        // extension chosen by the first pattern below that matches.
                        StringBuilder sb = StringUtils.newBuilder("HDV_");
                        sb.append(System.currentTimeMillis());
                        // Each pattern's dot is a regex wildcard, and the tests run in order, so
                        // the first listed extension found anywhere in the URL wins. For example,
                        // a URL holding both "mp4" and "mp3" gets ".mp4", and a URL holding none
                        // of them also gets ".mp4".
                        if (strippedUrl.matches(".*.3gp.*")) {
                                sb.append(".3gp");
                        } else if (strippedUrl.matches(".*.mp4.*")) {
                                sb.append(".mp4");
                                } else if (strippedUrl.matches(".*.flac.*")) {
                                sb.append(".flac");
                                } else if (strippedUrl.matches(".*.ogg.*")) {
                                sb.append(".ogg");
                                } else if (strippedUrl.matches(".*.wma.*")) {
                                sb.append(".wma");
                                } else if (strippedUrl.matches(".*.ape.*")) {
                                sb.append(".ape");
                                } else if (strippedUrl.matches(".*.avi.*")) {
                                sb.append(".avi");
                                } else if (strippedUrl.matches(".*.mp3.*")) {
                                sb.append(".mp3");
                                } else if (strippedUrl.matches(".*.wmv.*")) {
                                sb.append(".wmv");
                                } else if (strippedUrl.matches(".*.wma.*")) {
                                sb.append(".wma");
                                } else if (strippedUrl.matches(".*.mpg.*")) {
                                sb.append(".mpg");
                                } else if (strippedUrl.matches(".*.flv.*")) {
                                sb.append(".flv");
                                } else if (strippedUrl.matches(".*.mkv.*")) {
                                sb.append(".mkv");
                                } else if (strippedUrl.matches(".*.swf.*")) {
                                sb.append(".swf");
                                } else if (strippedUrl.matches(".*.mov.*")) {
                                sb.append(".mov");
                                } else {
                                sb.append(".mp4");
                                }
                        String fileName = sb.toString();
                        long duration = 0;
                        Bitmap bitmap = null;
                        // Probes the remote source synchronously on the calling thread. It
                        // takes the closest frame at 2 microseconds and the duration in
                        // milliseconds.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                                mediaMetadataRetriever.setDataSource(strippedUrl, new HashMap<>());
                                bitmap = mediaMetadataRetriever.getFrameAtTime(2, MediaMetadataRetriever.OPTION_CLOSEST);
                                String durationValue = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (!TextUtils.isEmpty(durationValue)) {
                                        duration = Long.parseLong(durationValue);
                                }
                                // The retriever is released on success here and again in the catch
                                // block. It is freed even when setDataSource or getFrameAtTime
                                // throws, and errors from release itself are swallowed.
                                mediaMetadataRetriever.release();
                        } catch (Exception e) {
                                e.printStackTrace();
                                try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
                                // A failed probe drops the item below
                                bitmap = null;
                                duration = 0;
                        }
                        // With no frame the method returns early. The URL stays in seenUrls and
                        // lastUrl keeps its new value, so the same link is not probed again.
                        if (bitmap == null) {
                                return;
                        }
                        // With set_use_time_filtering set to n above zero, only media of at least
                        // n × 15 s is kept; for example, n = 2 needs a duration of at least 30000
                        // ms. A missing duration stays 0 and is filtered out. A value of 0 or less
                        // turns the check off.
                        if (appPreferences.preferences.getInt("set_use_time_filtering", 0) <= 0 || duration >= appPreferences.preferences.getInt("set_use_time_filtering", 0) * 15 * 1000) {
                                DownloadItem downloadItem = new DownloadItem();
                                // Only URLs containing this host string keep the duration and
                                // frame probed here. DownloadMetadataTask returns early for the
                                // same test, and for all other URLs it supplies those two fields
                                // instead.
                                if (url.contains("fbcdn.net")) {
                                        downloadItem.fileTime = duration;
                                        downloadItem.thumbnail = BitmapUtils.toBytes(bitmap);
                                }
                                // A random UUID with its hyphens removed and upper-cased gives 32
                                // hex characters. It later finds this item in
                                // DownloadMetadataTask.onPostExecute and looks up the stored task
                                // after taskManager.addTask.
                                downloadItem.downloadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                                downloadItem.url = strippedUrl;
                                downloadItem.site = site;
                                downloadItem.fileName = fileName;
                                // State 1 is the download_state value that refreshDownloadCounts
                                // counts as waiting.
                                downloadItem.state = 1;
                                downloadItem.updateRemainSize(0L);
                                StringBuilder filePathBuilder = new StringBuilder();
                                filePathBuilder.append(PathUtil.getDownloadPath(this.app.getApplicationContext()));
                                // filePath is built from the download path, the file name and a
                                // ".download" suffix.
                                downloadItem.filePath = StringUtils.concat(filePathBuilder, downloadItem.fileName, ".download");
                                StringBuilder thumbnailPathBuilder = new StringBuilder();
                                thumbnailPathBuilder.append(PathUtil.getDownloadPath(this.app.getApplicationContext()));
                                thumbnailPathBuilder.append(".");
                                String baseName = "";
                                String name = downloadItem.fileName;
                                if (!TextUtils.isEmpty(name)) {
                                        // The base name drops any folder part and the last
                                        // extension; for example, "HDV_<millis>.mp4" gives
                                        // "HDV_<millis>". With no separator, lastIndexOf returns
                                        // -1, so the name starts at index 0. With no dot,
                                        // everything after the separator is kept.
                                        int lastSeparator = name.lastIndexOf(File.separator);
                                        int lastDot = name.lastIndexOf(".");
                                        baseName = lastDot < 0 ? name.substring(lastSeparator + 1) : name.substring(lastSeparator + 1, lastDot);
                                }
                                // The thumbnail path is the download path, then a dot, then the
                                // base name, then ".thumbnail", which makes the thumbnail file
                                // name dot-prefixed.
                                downloadItem.thumbnailPath = StringUtils.concat(thumbnailPathBuilder, baseName, ".thumbnail");
                                readyDownloadItems.add(downloadItem);
                                // An expanded panel gets the row added at once and a
                                // ReadyListScroller posted after 300 ms. A collapsed panel only
                                // updates selection mode, which is on once there is more than one
                                // item.
                                if (readyExpandLayout.expanded) {
                                        this.readyDownloadAdapter.addItem(downloadItem);
                                        readyDownloadList.postDelayed(new ReadyListScroller(this), 300);
                                } else if (readyDownloadItems.size() > 1) {
                                        this.readyDownloadAdapter.setShowSelection(true);
                                } else {
                                        this.readyDownloadAdapter.setShowSelection(false);
                                }
                                if (frontFragment != null) {
                                        // Each accepted item calls setBrowserActive(true). The
                                        // start and clear handlers set it back to false once the
                                        // ready list is emptied.
                                        frontFragment.setBrowserActive(true);
                                }
                                // The metadata task runs on AsyncTask's default executor.
                                // onPostExecute then delivers its result on the UI thread.
                                new DownloadMetadataTask().execute(new DownloadItem[]{downloadItem});
                        }
                }
        }
        /**
         * Showing selects every item and starts the expand animation unless the panel is already
         * expanded or animating. Hiding starts an animated collapse. The layout's own visibility
         * changes through a posted runnable.
         */
        public final void setReadyPanelVisible(final boolean visible) {
                if (visible) {
                        // Selection controls appear only with two or more items. With one item
                        // they stay hidden, and onReadyDownloadClick then starts that single item
                        // directly.
                        readyDownloadAdapter.setShowSelection(readyDownloadItems.size() > 1);
                        readyDownloadAdapter.selectAll();
                        if (!readyExpandLayout.expanded && !readyExpandLayout.animating) {
                                readyExpandLayout.expandAnimator.start();
                        }
                } else {
                        readyExpandLayout.collapse(true);
                }

                final int delay = visible ? 0 : 300; // Animation delay

                // The posted change runs with no delay when showing. When hiding it waits 300 ms,
                // so the layout stays visible while the collapse plays.
                readyDownloadLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                readyDownloadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                }, delay);
        }
        public void onReadyDownloadClick(View view) {
                ArrayList<DownloadItem> list = readyDownloadItems;
                // 1 in 2 chance to offer the rate dialog
                int rateChance = new Random().nextInt(2);

                // Starts the ready items. With exactly one item it starts that item whatever the
                // selection. With more, it starts only the adapter's selected items and leaves the
                // rest in the panel. A null or empty list does nothing, and rateChance of 1, out
                // of 0 or 1 from nextInt(2), also calls showRateDialog.
                if (list != null && list.size() >= 1) {
                        if (readyDownloadItems.size() == 1) {
                                DownloadItem item = readyDownloadItems.get(0);
                                if (item != null) {
                                        String logMessage = "down downItem :::  " + item;
                                        // The item is added to taskManager first, then looked up
                                        // through findByUrl with its downloadId. downloadManager
                                        // starts the id of the task taskManager returns.
                                        taskManager.addTask(item);
                                        downloadManager.startDownload(taskManager.findByUrl(item.downloadId).downloadId);
                                        // Clearing the list and notifying the adapter empties the
                                        // panel before it is hidden.
                                        readyDownloadItems.clear();
                                        readyDownloadAdapter.notifyDataSetChanged();
                                        refreshDownloadCounts();
                                        setReadyPanelVisible(false);
                                        if (rateChance == 1) {
                                                showRateDialog();
                                        }
                                        if (frontFragment != null) {
                                                frontFragment.setBrowserActive(false);
                                        }
                                }
                                return;
                        }
                        if (readyDownloadAdapter == null) {
                                return;
                        }
                        if (readyDownloadAdapter.selectedItems != null && readyDownloadAdapter.selectedItems.size() > 0) {
                                // Selected items are removed from readyDownloadItems one by one as
                                // they start, so unselected items remain for a later click.
                                // setBrowserActive(false) runs only when nothing is left.
                                for (DownloadItem item : readyDownloadAdapter.selectedItems) {
                                        if (item != null) {
                                                String logMessage = "down downItem2 :::  " + item;
                                                readyDownloadItems.remove(item);
                                                taskManager.addTask(item);
                                                downloadManager.startDownload(taskManager.findByUrl(item.downloadId).downloadId);
                                        }
                                }
                                if (rateChance == 1) {
                                        showRateDialog();
                                }
                                refreshDownloadCounts();
                                setReadyPanelVisible(false);
                                if (readyDownloadItems.size() <= 0) {
                                        if (frontFragment != null) {
                                                frontFragment.setBrowserActive(false);
                                        }
                                }
                        } else {
                                // With several items but none selected, only a toast appears and
                                // the panel stays open.
                                DialogHelper.showToast(this, resources.getString(com.drasavik.player.allformatvideo.R.string.message_no_selected_item), false);
                        }
                }
        }

        /**
         * Discards every ready item without starting any, then hides the panel.
         * readyDownloadAdapter is used without a null check, so it must already be set, as
         * onCreate does.
         */
        public void onClearReadyClick(View view) {
                if (this.readyDownloadItems != null) {
                        this.readyDownloadItems.clear();
                }
                this.readyDownloadAdapter.notifyDataSetChanged();
                setReadyPanelVisible(false);
                if (frontFragment != null) {
                        frontFragment.setBrowserActive(false);
                }
        }


        /**
         * Leaves the home page's edit mode and restores the main menu bar. The back key on the
         * home tab runs the same steps.
         */
        public void onDoneEditClick(View view) {
                editModeLayout.setVisibility(View.GONE);
                mainMenuLayout.setVisibility(View.VISIBLE);
                if (frontFragment != null) {
                        frontFragment.setEditMode(false);
                }
        }
        public void onCloseReadyClick(View view) {
                setReadyPanelVisible(false);
        }

        /**
         * Fills in the size, duration and thumbnail of one ready item in the background, then
         * copies them onto the matching list entry on the UI thread.
         */
        public class DownloadMetadataTask extends AsyncTask<DownloadItem, Void, DownloadItem> {

                @Override
                public DownloadItem doInBackground(DownloadItem[] items) {
                        DownloadItem downloadItem = items[0];
                        String url = downloadItem.url;
                        if (!TextUtils.isEmpty(url)) {
                                try {
                                        // A HEAD request with one-second timeouts reads
                                        // Content-Length, and reading the header is what opens the
                                        // connection. An empty, "0" or "-1" value leaves totalSize
                                        // as it was. Any error, including a timeout, is ignored.
                                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                                        httpURLConnection.setConnectTimeout(1000);
                                        httpURLConnection.setReadTimeout(1000);
                                        httpURLConnection.setRequestMethod("HEAD");
                                        String contentLength = httpURLConnection.getHeaderField("Content-Length");
                                        if (!TextUtils.isEmpty(contentLength) && !contentLength.equalsIgnoreCase("0") && !contentLength.equalsIgnoreCase("-1")) {
                                                downloadItem.totalSize = Long.parseLong(contentLength);
                                        }
                                        httpURLConnection.getContentLength();
                                } catch (Exception ignored) {
                                }
                        }
                        // Items whose URL contains this host string already got their frame and
                        // duration in addDownloadItem. They return here with only the size added.
                        if (downloadItem.url.contains("fbcdn.net")) {
                                return downloadItem;
                        }

                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                                mediaMetadataRetriever.setDataSource(url, new HashMap<>());
                                Bitmap frame = mediaMetadataRetriever.getFrameAtTime(2, MediaMetadataRetriever.OPTION_CLOSEST);
                                String durationValue = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // A missing duration makes the task return null, so onPostExecute
                                // copies nothing onto the list entry.
                                if (TextUtils.isEmpty(durationValue)) {
                                        mediaMetadataRetriever.release();
                                        return null;
                                }
                                downloadItem.fileTime = Long.parseLong(durationValue);
                                mediaMetadataRetriever.release();
                                if (frame != null) {
                                        downloadItem.thumbnail = BitmapUtils.toBytes(frame);
                                }
                                return downloadItem;
                        } catch (Exception e) {
                                e.printStackTrace();
                                try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
                                // Any probe error still returns the item, so the size read by the
                                // HEAD request is still copied in onPostExecute.
                                return downloadItem;
                        }
                }

                @Override
                public void onPostExecute(DownloadItem downloadItem) {
                        if (downloadItem != null) {
                                // Matches by downloadId ignoring case and updates only the first
                                // match. If the item was already started or cleared, nothing
                                // matches and the result is dropped.
                                for (int i = 0; i < readyDownloadItems.size(); i++) {
                                        if (downloadItem.downloadId.equalsIgnoreCase(readyDownloadItems.get(i).downloadId)) {
                                                readyDownloadItems.get(i).thumbnail = downloadItem.thumbnail;
                                                readyDownloadItems.get(i).fileTime = downloadItem.fileTime;
                                                readyDownloadItems.get(i).totalSize = downloadItem.totalSize;
                                                // notifyItemChanged redraws just that row instead of
                                                // rebinding the whole list.
                                                readyDownloadAdapter.notifyItemChanged(i);
                                                return;
                                        }
                                }
                        }
                }
        }

        /**
         * Recounts task rows by download_state while holding the taskManager lock. When
         * notifications are enabled, it stores the running and waiting counts in the static fields
         * and posts notification 153153 while anything is running.
         */
        public void refreshDownloadCounts() {
                // Count of active/pending items (result is not used)
                synchronized (taskManager) {
                        DownloadItem.queryTasks(AppDatabase.database, null, "download_state = ?",
                                new String[]{String.valueOf(0)}, null, null, null, null).size();
                }

                // With notifications off, runningCount and waitingCount keep their previous
                // values.
                if (appPreferences.isNotificationEnabled()) {
                        synchronized (taskManager) {
                                SQLiteDatabase database = AppDatabase.database;
                                runningCount = DownloadItem.queryTasks(database, null, "download_state= ?",
                                        new String[]{String.valueOf(3)}, null, null, null, null).size();
                                waitingCount = DownloadItem.queryTasks(database, null, "download_state= ?",
                                        new String[]{String.valueOf(1)}, null, null, null, null).size();
                        }
                        // While a download runs, notification 153153 shows the counts.
                        if (runningCount > 0) {
                                // The notification uses the "hdvd_download_s" channel and fills
                                // notification_download_counts with the running count, then the
                                // waiting count, for example 2 and 3. When runningCount is 0,
                                // nothing here updates or removes it.
                                downloadManager.notificationManager.notify(153153, new NotificationCompat.Builder(this, "hdvd_download_s")
                                        .setSmallIcon(com.drasavik.player.allformatvideo.R.drawable.icon_download)
                                        .setContentTitle(getString(com.drasavik.player.allformatvideo.R.string.app_name))
                                        .setContentText(getString(com.drasavik.player.allformatvideo.R.string.notification_download_counts, runningCount, waitingCount))
                                        .build());
                        }
                }
        }
        /**
         * Shows a single dialog titled "Download" with an OK button. The "MessageDialog" tag is
         * also used by the move-home confirmation, so while either dialog is on screen a new
         * message is dropped.
         */
        public void showMessageDialog(String message) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (DialogHelper.findDialog(fragmentManager, "MessageDialog") == null) {
                        ConfirmDialog dialog = ConfirmDialog.newInstance("MessageDialog");
                        dialog.setTitle("Download");
                        dialog.setPositiveText(resources.getString(com.drasavik.player.allformatvideo.R.string.ok));
                        dialog.setMessage(message);
                        DialogHelper.showDialog(getSupportFragmentManager(), dialog);
                }
        }


        /**
         * Follows the same pattern as selectDownloadTab for page 1. It pauses the downloads or
         * home fragment being left. Only when arriving from another tab does it hide the toolbar
         * and resume mainVideoFragment.
         */
        public void selectAllVideoTab() {
                // Pause the currently active fragment
                if (currentTab == 2 && downloadFragment != null) downloadFragment.onPause();
                if (currentTab == 0 && frontFragment != null) frontFragment.onPause();

                // Show AllVideoFragment when coming from another tab
                if (currentTab != 1 && mainVideoFragment != null) {
                        toolbar.setVisibility(View.GONE);
                        mainVideoFragment.onResume();
                }
                selectTab(1);
        }
        /**
         * Shows the stored completed-download count on the badge over the file button. The badge
         * is hidden at 0 and reads ":)" from 100 up; for example, 42 shows "42" and 150 shows
         * ":)".
         */
        public void updateDownloadBadge() {
                if (bottomFileCountText != null) {
                        int completeCount = appPreferences.preferences.getInt("noti_complete_download_count", 0);
                        // The cap applies only to the displayed text. The stored counter itself
                        // keeps growing in DownloadCountRefresher.
                        if (completeCount >= 100) {
                                bottomFileCountText.setText(":)");
                        } else {
                                bottomFileCountText.setText(String.valueOf(completeCount));
                        }
                        bottomFileCountText.setVisibility(completeCount > 0 ? View.VISIBLE : View.GONE);
                        // The background is chosen at random from indices 0 to 15 of down_count_bg
                        // on every call, so it can change with each refresh.
                        TypedArray ta = this.getResources().obtainTypedArray(com.drasavik.player.allformatvideo.R.array.down_count_bg);
                        bottomFileCountText.setBackgroundResource(ta.getResourceId(new Random().nextInt(16), 0));
                        if (completeCount > 0) {
                                // The margin is set in a runnable posted to the UI thread, so it
                                // reads the badge's measured width later. The left margin is two
                                // thirds of that width using integer division; for example, width
                                // 40 gives 40 / 3 * 2 = 26. The top margin is 3 dp.
                                fileIcon.post(new Runnable() {
                                        @Override
                                        public void run() {
                                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomFileCountText.getLayoutParams();
                                                int offset = bottomFileCountText.getMeasuredWidth() / 3 * 2;
                                                params.setMargins(offset, (int) DialogHelper.dpToPx(3.0F, down_MainActivity.this), 0, 0);
                                                bottomFileCountText.setLayoutParams(params);
                                        }
                                });
                        }
                }
        }
        /**
         * Builds the rating dialog at once but shows it only after one second. It appears only if
         * AppConstants.rateDialogShown is still false and the default shared preferences do not
         * hold FullStatus as true.
         */
        public void showRateDialog() {
                final Dialog dialog = new Dialog(down_MainActivity.this, com.drasavik.player.allformatvideo.R.style.AppTheme);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(com.drasavik.player.allformatvideo.R.layout.dialog_rate_us);
                dialog.setCanceledOnTouchOutside(false);

                final RatingBar ratingBar = dialog.findViewById(com.drasavik.player.allformatvideo.R.id.dialogRatingBar);
                ratingBar.setNumStars(5);

                TextView rateNow = dialog.findViewById(com.drasavik.player.allformatvideo.R.id.tvRateNow);
                TextView rateCancel = dialog.findViewById(com.drasavik.player.allformatvideo.R.id.tvRateCancel);

                rateNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                float ratedValue = ratingBar.getRating();
                                dialog.dismiss();
                                // Rating sets both the in-memory flag and the stored FullStatus,
                                // so the dialog is not offered again even after a restart. Cancel
                                // sets only the in-memory flag, which lasts as long as the
                                // process.
                                AppConstants.rateDialogShown = true;

                                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(down_MainActivity.this);
                                final SharedPreferences.Editor editor = sharedPreferences.edit();
                                // commit writes FullStatus synchronously before the store page is
                                // opened.
                                editor.putBoolean("FullStatus", true);
                                editor.commit();

                                Toast.makeText(down_MainActivity.this, "Thanks for Rating Us", Toast.LENGTH_SHORT).show();

                                String packageName = down_MainActivity.this.getPackageName();
                                // Opens the store page through the market scheme. If no app
                                // handles that scheme, it falls back to the web page.
                                try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                        down_MainActivity.this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                        down_MainActivity.this.startActivity(intent);
                                }
                        }
                });

                rateCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dialog.dismiss();
                                AppConstants.rateDialogShown = true;
                        }
                });

                // new Handler() binds to the calling thread's looper, so the delayed show runs on
                // that thread. The flags are read when the runnable runs, so a choice made in the
                // meantime prevents the dialog.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                                if (!AppConstants.rateDialogShown) {
                                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(down_MainActivity.this);
                                        final boolean status = sharedPreferences.getBoolean("FullStatus", false);
                                        if (!status) {
                                                dialog.show();
                                        }
                                }
                        }
                };
                handler.postDelayed(runnable, 1000);
        }
}
