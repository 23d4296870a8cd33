/*
 * Runs an in-app web browser that watches page loads and resource requests for video links and
 * passes each link it finds to a download host. It passes the link, along with the current page
 * URL, through the listener cast to HomeFragment.DownloadHostCallback. BrowserViewClient does the
 * detection: some URLs are probed for a video Content-Type on a plain thread, while URLs from
 * certain hosts go to AsyncTasks that run extractor classes. MediaChromeClient fills in the title,
 * original URL and favicon that detection and history use, and resetState clears them at each page
 * start. History and bookmark rows are read and written under the inherited lock. Views must be
 * bound by onInitViews or onActivityCreated before loadUrl has any effect.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends BaseFragment
  implements GestureDetector.OnGestureListener
{
	/**
	 * Static, so every instance shares it. It holds the parent page URL of the last Dailymotion
	 * metadata request, so the same page is not extracted twice. It starts non-null, so the first
	 * comparison reaches equalsIgnoreCase.
	 */
	public static String sharedLastUrl = "abc";

	public LinearLayout statusReportLayout;
	public Button statusReportButton;
	public ImageButton downloadButton;
	public ImageView startDownloadButton;
	public TextView urlText;
	public ImageButton backButton;
	public ImageButton refreshButton;
	public CheckBox bookmarkCheck;
	public ProgressBar progressBar;
	public GestureDetector gestureDetector;
	public Listener listener;

	public WebView webView;
	/**
	 * Last URL handed to a probe by onLoadResource or shouldOverrideUrlLoading. A request for the
	 * same URL again is skipped until onPageStarted or prepareWebView resets it to "".
	 */
	public String lastUrl = "";
	public Bitmap favicon;
	public String pageTitle;
	/**
	 * Page URL reported with every found link. onReceivedTitle and onPageFinished set it, and
	 * resetState empties it at each page start.
	 */
	public String currentUrl;
	/**
	 * Written just before VimeoConfigTask executes and read in its background step, so a newer
	 * config URL that arrives before the fetch starts replaces the one fetched.
	 */
	public String vimeoUrl;
	/**
	 * A Handler made with no Looper argument binds to the looper of the thread that constructs the
	 * fragment. Message 1000 slides the status report panel out.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1000)
			{
				// The panel is set GONE only in onAnimationEnd, so it stays on screen while it
				// slides out.
				Animation slideOut = AnimationUtils.loadAnimation(BrowserFragment.this.getActivity(), R.anim.slide_out_left);
				slideOut.setAnimationListener(new Animation.AnimationListener()
				{
					public void onAnimationEnd(Animation animation)
					{
						BrowserFragment.this.statusReportLayout.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation animation)
					{
					}

					public void onAnimationStart(Animation animation)
					{
					}
				});
				BrowserFragment.this.statusReportLayout.startAnimation(slideOut);
			}
		}
	};

	/**
	 * Has no members. Every use in this file casts the listener to
	 * HomeFragment.DownloadHostCallback, so a listener of any other type throws ClassCastException
	 * there.
	 */
	public static abstract interface Listener
  {
  }

  @Override
  public void onInitViews(Bundle state) {
    Intent intent = getActivity().getIntent();
    if ((intent != null) && (this.urlText == null) && (this.webView == null)) {
      this.urlText = ((TextView)this.findView(R.id.text_br_url));
      this.webView = ((WebView)this.findView(R.id.webview));
      String url = intent.getStringExtra("sv_link");
      if (url != null) loadUrl(url);
    }
  }
  @Override
  public int getLayoutId() {
    return R.layout.fragment_browser;
  }
  /**
   * Called from onPageStarted for every navigation, including redirects, and when about:blank is
   * committed. It drops the previous page's favicon, title and URL, along with the links the host
   * activity gathered for it.
   */
  public void resetState() {
    this.favicon = null;
    this.pageTitle = "";
    this.currentUrl = "";
    if (this.startDownloadButton != null) {
      this.startDownloadButton.setVisibility(View.GONE);
    }
    if (this.listener != null)
    {
      // clear the video list collected by the host activity
      HomeFragment.ActivityHost host = ((HomeFragment.DownloadHostCallback)this.listener).homeFragment.activityHost;
      // The listener is cast to HomeFragment.DownloadHostCallback, and its host is cast to
      // down_MainActivity; a host of another type throws ClassCastException.
      if (host != null) {
        down_MainActivity activity = (down_MainActivity)host;
        if (activity.seenUrls == null) {
          activity.seenUrls = new ArrayList<>();
        } else {
          activity.seenUrls.clear();
        }
        if (activity.readyDownloadItems != null) {
          activity.readyDownloadItems.clear();
        }
        // Unlike the list and layout above, the adapter is used without a null check.
        activity.readyDownloadAdapter.notifyDataSetChanged();
        if ((activity.readyDownloadLayout != null) && (activity.readyDownloadLayout.getVisibility() == View.VISIBLE)) {
          activity.setReadyPanelVisible(false);
        }
      }
    }
  }

  /**
   * Loading about:blank triggers onPageCommitVisible, which hides the back button, empties the URL
   * text and runs resetState.
   */
  public void resetWebView()
  {
    this.webView.clearFocus();
    this.webView.clearHistory();
    this.webView.clearCache(true);
    this.webView.loadUrl("about:blank");
  }
  /** Wakes the web view that hiding the browser paused, before a start page loads into it. */
  public void prepareWebView() {
    this.lastUrl = "";
    if (this.webView != null) {
      this.webView.resumeTimers();
      this.webView.onResume();
    }
  }
  /**
   * Does the same as resetWebView but keeps the current page on screen.
   */
  public void clearWebViewHistory() {
    this.webView.clearFocus();
    this.webView.clearHistory();
    this.webView.clearCache(true);
  }
  /**
   * Does nothing until both views are bound. Both updates are posted to the views' queues, so a
   * caller on any thread is fine. WebView.onResume undoes the WebView.onPause from onPause or
   * onStop before the load.
   */
  public void loadUrl(final String url) {
    if ((this.urlText != null) && (this.webView != null)) {
      this.urlText.post(new Runnable() {
        public void run() {
          BrowserFragment.this.urlText.setText(url);
        }
      });
      this.webView.post(new Runnable() {
        public void run() {
          BrowserFragment.this.webView.onResume();
          BrowserFragment.this.webView.loadUrl(url);
        }
      });
    }
  }
  /**
   * Returns true only when it took a history step, so the caller can skip its own back handling.
   */
  public boolean goBackIfPossible() {
    if ((this.webView != null) && (this.webView.canGoBack())) {
      this.webView.goBack();
      return true;
    }
    return false;
  }
  /**
   * Rebinds webView without the null check in onInitViews. With caching disabled in prefs, it
   * wipes every cookie: API 21 and up uses the asynchronous calls with null callbacks, older
   * versions use the deprecated synchronous ones, and sync() then flushes the cookie store.
   */
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    int sdk = Build.VERSION.SDK_INT;
    this.webView = ((WebView)findView(R.id.webview));
    CookieSyncManager cookieSyncManager;
    CookieManager cookieManager;
    if (!this.prefs.isCacheEnabled()) {
      cookieSyncManager = CookieSyncManager.createInstance(this.webView.getContext());
      cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      if (sdk >= 21) {
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
      } else {
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
      }
      cookieSyncManager.sync();
    }
    TextView statusReportTextView = (TextView)findView(R.id.text_status_report);
    TextView statusReportSubTextView = (TextView)findView(R.id.text_status_report_sub);
    this.statusReportLayout = ((LinearLayout)findView(R.id.layout_status_report));
    this.statusReportLayout.setVisibility(View.GONE);
    this.statusReportButton = ((Button)findView(R.id.button_status_report));
    this.statusReportButton.setVisibility(View.GONE);
    this.statusReportButton.setOnClickListener(new StatusReportClick(this));
    this.downloadButton = ((ImageButton)this.findView(R.id.button_download));
    this.downloadButton.setOnClickListener(new DownloadClick(this));
    // 0 and 8 are View.VISIBLE and View.GONE.
    this.downloadButton.setVisibility(this.prefs.isDownloadEnabled() ? 0 : 8);
    this.startDownloadButton = ((ImageView)findView(R.id.button_start_download));
    this.startDownloadButton.setVisibility(View.GONE);
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(false);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setJavaScriptEnabled(true);
    // The page cache is always off. The cache preference controls only database, app cache, DOM
    // storage, saved passwords and form data.
    this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.webView.getSettings().setDatabaseEnabled(this.prefs.isCacheEnabled());
    this.webView.getSettings().setAppCacheEnabled(this.prefs.isCacheEnabled());
    this.webView.getSettings().setDomStorageEnabled(this.prefs.isCacheEnabled());
    this.webView.getSettings().setSavePassword(this.prefs.isCacheEnabled());
    this.webView.getSettings().setSaveFormData(this.prefs.isCacheEnabled());
    this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    if (Build.VERSION.SDK_INT >= 21)
    	this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    if (Build.VERSION.SDK_INT > 16) {
      this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
    // Both clients are set before any page loads, so the first page is already watched. The
    // gesture detector created below uses this fragment as listener, and all its callbacks return
    // false.
    this.webView.setWebViewClient(new BrowserViewClient());
    this.webView.setOnTouchListener(new WebTouchListener(this));
    this.webView.requestFocus();
    MediaChromeClient chromeClient = new MediaChromeClient();
    this.webView.setWebChromeClient(chromeClient);

    this.urlText = ((TextView)findView(R.id.text_br_url));
    this.urlText.setOnTouchListener(new UrlTouchListener(this));
    this.backButton = ((ImageButton)findView(R.id.button_br_back));
    this.backButton.setVisibility(View.GONE);
    this.backButton.setOnClickListener(new BackClick(this));
    this.refreshButton = ((ImageButton)findView(R.id.button_br_refresh));
    this.refreshButton.setOnClickListener(new RefreshClick(this));
    this.bookmarkCheck = ((CheckBox)findView(R.id.button_bookmark));
    this.bookmarkCheck.setOnClickListener(new BookmarkClick(this));
    this.progressBar = ((ProgressBar)findView(R.id.prg));
    this.gestureDetector = new GestureDetector(getActivity(), this);
  }
  /**
   * The WebView is stopped, paused and destroyed before the fragment's own teardown.
   */
  public void onDestroy() {
    if (this.webView != null) {
      this.webView.stopLoading();
      this.webView.onPause();
      this.webView.destroy();
    }
    super.onDestroy();
  }
  public boolean onDown(MotionEvent e) {
    return false;
  }
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }
  public void onLongPress(MotionEvent e) {
  }
  /**
   * pauseTimers pauses JavaScript timers for every WebView in the process, so onResume and
   * prepareWebView must call resumeTimers again.
   */
  public void onPause() {
    super.onPause();
    if (this.webView != null) {
      this.webView.onPause();
      this.webView.pauseTimers();
      this.webView.stopLoading();
    }
  }
  public void onResume()
  {
    // Re-reads the download preference on each resume. Posting runs the update on the UI thread
    // after pending view work.
    if (this.downloadButton != null) {
      this.downloadButton.post(new Runnable()
      {
        public void run() {
          BrowserFragment.this.downloadButton.setVisibility(BrowserFragment.this.prefs.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        }
      });
    }
    super.onResume();
    if (this.webView != null) {
      this.webView.resumeTimers();
      this.webView.onResume();
    }
  }
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }
  public void onShowPress(MotionEvent e) {
  }
  /**
   * Repeats the onPause steps once the fragment is no longer visible.
   */
  public void onStop() {
    super.onStop();
    if (this.webView != null) {
      this.webView.onPause();
      this.webView.pauseTimers();
      this.webView.stopLoading();
    }
  }
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  /**
   * Checks the box when a bookmark row with this exact URL exists; the query is limited to one
   * row. It touches the checkbox, so it must run on the UI thread. onPageFinished calls it with
   * the new URL, and onReceivedIcon calls it with PathUtil.saveUrl.
   */
  public void updateBookmarkState(final String url) {
    this.bookmarkCheck.setVisibility(View.VISIBLE);
    boolean bookmarked;
    synchronized (this.lock) {
      ArrayList<Bookmark> bookmarks = (ArrayList<Bookmark>)Bookmark.query(AppDatabase.database, null, "bookmark_url = ?", new String[] { url }, null, null, null, "1");
      Bookmark bookmark = bookmarks.size() > 0 ? bookmarks.get(0) : null;
      bookmarked = bookmark != null;
    }
    this.bookmarkCheck.setChecked(bookmarked);
    if(!TextUtils.isEmpty(url)){
      final Uri uri = Uri.parse(url);
      if(uri != null){
        uri.getHost();
      }
    }
  }

  /**
   * Feeds load progress into the bar and records the title, original URL and favicon that
   * detection, history and bookmarks read later.
   */
  public class MediaChromeClient extends WebChromeClient
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
  {
    MediaChromeClient()
    {
    }

	public void onProgressChanged(WebView view, int progress)
    {
      BrowserFragment.this.progressBar.setProgress(progress);
      super.onProgressChanged(view, progress);
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback)
    {
      super.onShowCustomView(view, customViewCallback);
    }

    public void onReceivedIcon(WebView view, Bitmap icon)
    {
      super.onReceivedIcon(view, icon);
      BrowserFragment.this.favicon = icon;
      // Uses PathUtil.saveUrl, the URL of the last page finished by onPageFinished, not the URL of
      // the view.
      BrowserFragment.this.updateBookmarkState(PathUtil.saveUrl);
    }

    public void onReceivedTitle(WebView view, String title)
    {
    	super.onReceivedTitle(view, title);
    	BrowserFragment.this.pageTitle = title;
    	// getOriginalUrl gives the URL that was requested before any redirects.
    	BrowserFragment.this.currentUrl = view.getOriginalUrl();
    }

    public void onCompletion(MediaPlayer mp)
    {
    }

    public void onPrepared(MediaPlayer mp)
    {
    }
  }

  public class BrowserViewClient extends WebViewClient
  {
    /**
     * The URL from the latest onPageFinished, compared there with PathUtil.saveUrl.
     */
    public String currentPageUrl = "";

    private BrowserViewClient() {
    }
    public void doUpdateVisitedHistory(WebView webView, String visitedUrl, boolean isReload) {
      super.doUpdateVisitedHistory(webView, visitedUrl, isReload);
      if (!TextUtils.isEmpty(BrowserFragment.this.currentUrl)) {
        String url = BrowserFragment.this.currentUrl.replace("http://", "").replace("https://", "");
        History history;
        synchronized (BrowserFragment.this.lock) {
          ArrayList<History> histories = (ArrayList<History>)History.query(AppDatabase.database, null, "favorite_url = ?", new String[] { url }, null, null, null, "1");
          history = histories.size() > 0 ? histories.get(0) : null;
        }

        if (history != null) {
          ++history.visitCount;
          synchronized (BrowserFragment.this.lock) {
            History.save(AppDatabase.database, history);
          }
        } else {
          history = new History();
        }
        history.url = url;
        history.pageUrl = BrowserFragment.this.currentUrl;
        // With no title yet, the page host stands in, e.g. "example.com".
        if (TextUtils.isEmpty(BrowserFragment.this.pageTitle))
          history.title = Uri.parse(BrowserFragment.this.currentUrl).getHost();
        else
          history.title = BrowserFragment.this.pageTitle;
        history.visitedAt = System.currentTimeMillis();
        new BrowserFragment.HistoryTask().execute(new History[] { history });
      }
    }
    /**
     * The branches form one else-if chain. The host-specific branches below run only for URLs that
     * PathUtil.classify calls "novideo", or that repeat lastUrl.
     */
    public void onLoadResource(WebView view, final String url) {
    	String urlTypeName = PathUtil.classify(url);
  	    if (!urlTypeName.equals("novideo") && !lastUrl.equals(url))
    	{
    		lastUrl = url;
    		Runnable runnable = new Runnable()
    		{
    			public void run()
    			{
    				try
    				{
    					URL link = new URL(url);
    					// Reading a header makes URLConnection send the request. The connection is
    					// closed right after, so no body is read.
    					URLConnection connection = link.openConnection();
    					String contentType = connection.getHeaderField("Content-Type");
    					if (connection instanceof HttpURLConnection) ((HttpURLConnection)connection).disconnect();
    					if ((!url.contains("dailymotion")) && (!url.contains("teads.tv")) && (!url.contains("edgecast")))
    					{
    						if (url.matches("(?i).*youtube.*")) {
    							return;
    						}
    						// Only a Content-Type starting with "video", such as video/mp4, is
    						// reported. handleIncomingLink is called from this worker thread.
    						if (contentType.matches("video.*"))
    						{
    							if (listener == null) {
    								return;
    							}
    							((HomeFragment.DownloadHostCallback)listener).handleIncomingLink(currentUrl, url);
    						}
    						return;
    					}
    				}
    				catch (Exception e)
    				{
    					e.printStackTrace();
    				}
    			}
    		};
    		new Thread(runnable).start();
    	}
    	else if ((url.contains("akamaized.net")) && (url.contains("master.json")))
    	{
    		String pageUrl = view.getUrl();
    		if (!TextUtils.isEmpty(pageUrl)) {
    			new BrowserFragment.HlsTask().execute(new String[] { pageUrl });
    		}
    	}
    	else if ((url.contains("clips.twitch.tv")) && (url.contains("/view")))
    	{
    		String pageUrl = url;
    		// replace changes every "view" in the URL. For example, ".../clip/view" becomes
    		// ".../clip/status".
    		pageUrl = pageUrl.replace("view", "status");
    		if (!TextUtils.isEmpty(pageUrl)) {
    			new BrowserFragment.TwitchTask().execute(new String[] { pageUrl });
    		}
    	}
    	else if ((url.contains("https://apis.naver.com/rmcnmv/rmcnmv/vod/play/v2.0")) && (!TextUtils.isEmpty(url)))
    	{
    		new BrowserFragment.NaverTask().execute(new String[] { url });
    	}
    	else if (url.contains("vimeo.com"))
    	{
    		// only the player's config request carries the video file list
    		if ((url.length() >= 18) && (url.substring(18) != null) && (!url.substring(18).isEmpty()) && (url.contains("player.vimeo.com/video/")) && (url.contains("config"))) {
    			BrowserFragment.this.vimeoUrl = url;
    			new BrowserFragment.VimeoConfigTask().execute(new Void[0]);
    		}
    	}
    	else if ((url.contains("dailymotion")) && (url.contains("video")) && (!url.contains("proxy-001")) && (!url.contains("s.update")) && (!url.contains("sb.scorecardresearch"))
    			&& ((!url.startsWith("https://youtu.be/")) || (!url.contains("youtube.com")))
    			&& (url.toLowerCase().contains("https://www.dailymotion.com/player/metadata/video".toLowerCase())))
    	{
    		// Works from the page URL, not the resource URL. sharedLastUrl is compared
    		// case-insensitively and is updated even when the page URL lacks "video", so
    		// extraction starts only for a new page whose URL contains "video".
    		String parentUrl = BrowserFragment.this.webView.getUrl();
    		String lastRequestedUrl = BrowserFragment.sharedLastUrl;
    		if ((lastRequestedUrl == null) || (!lastRequestedUrl.equalsIgnoreCase(parentUrl))) {
    			BrowserFragment.sharedLastUrl = parentUrl;
    			if ((parentUrl != null) && (parentUrl.contains("video"))) {
    				BrowserFragment.this.getActivity();
    				DailymotionCallback callback = new DailymotionCallback(BrowserFragment.this);
    				DailymotionTask task = new DailymotionTask(parentUrl, false, callback);
    				task.execute(new Void[0]);
    			}
    		}
    	}

    	super.onLoadResource(view, url);
    }
    /**
     * On API levels that call it, the commit of about:blank clears the URL bar and the per-page
     * state.
     */
    public void onPageCommitVisible(WebView view, String url) {
      if (url.equals("about:blank")) {
        BrowserFragment.this.backButton.setVisibility(View.GONE);
        BrowserFragment.this.urlText.setText("");
        BrowserFragment.this.resetState();
      }
      super.onPageCommitVisible(view, url);
    }
    /**
     * Always hides the progress bar and shows refresh. The update branch compares PathUtil.saveUrl
     * with the URL just stored in currentPageUrl. If the same URL finishes twice in a row, only
     * the first sets the URL text, currentUrl and bookmark state, and only that branch calls
     * super.
     */
    public void onPageFinished(WebView view, String url) {
      this.currentPageUrl = url;
      BrowserFragment.this.progressBar.setVisibility(View.INVISIBLE);
      BrowserFragment.this.refreshButton.setVisibility(View.VISIBLE);
      BrowserFragment.this.backButton.setVisibility(View.GONE);
      if(BrowserFragment.this.webView.canGoBack())
      {
    	  // the back button stays hidden either way
      }
      if (url.equals("about:blank")) {
        String blankPage = AppState.blankPage;
      }
      else if ((!url.equals("about:blank")) && (!PathUtil.saveUrl.equals(this.currentPageUrl))) {
    	PathUtil.saveUrl = url;
        BrowserFragment.this.urlText.setText(url);
        BrowserFragment.this.currentUrl = url;
        BrowserFragment.this.updateBookmarkState(url);
        super.onPageFinished(view, url);
      }
    }
    /**
     * Runs for every navigation, including redirects. resetState discards the previous page's
     * links before the new page reports any.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (url.contains("youtube.com")) 	Toast.makeText(getContext(), "Cannot Youtube Video Downlaod", Toast.LENGTH_LONG).show();
      BrowserFragment.this.progressBar.setVisibility(View.VISIBLE);
      BrowserFragment.this.refreshButton.setVisibility(View.GONE);
      // a link swallowed as a repeat is only one tapped twice on the same page
      BrowserFragment.this.lastUrl = "";
      BrowserFragment.this.resetState();
      super.onPageStarted(view, url, favicon);
    }
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
      super.onReceivedClientCertRequest(view, request);
    }
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
      super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Returning false lets the WebView load the URL itself; returning true means this method
     * handled it. HTTP links that PathUtil.classify calls "novideo" load normally, unless they
     * point at the app store, in which case an external VIEW intent opens them. intent: links load
     * only an http or https browser_fallback_url. Every other URL is probed on a thread.
     */
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      String urlTypeName = PathUtil.classify(url);
      if ((urlTypeName.equals("novideo")) && (url.matches("http.*"))) {
        Uri uri = Uri.parse(url);
        if ((!uri.getScheme().equals("market")) && (!url.contains("https://play.google.com/store/apps/"))) {
          return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        BrowserFragment.this.startActivity(intent);
        return true;
      }

    	if(url.matches("intent.*"))
    	{
    		try
    		{
    			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
    			String fallbackUrl = intent.getStringExtra("browser_fallback_url");
    			if (fallbackUrl != null) {
    				String fallbackScheme = Uri.parse(fallbackUrl).getScheme();
    				if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
    					view.loadUrl(fallbackUrl);
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		return true;
    	}
      // A repeat of lastUrl is swallowed and nothing loads.
      if (BrowserFragment.this.lastUrl.equals(url)) {
        return true;
      }
      else{
        BrowserFragment.this.lastUrl = url;
        Runnable command = new Runnable() {
          public void run() {
            try {
              URL link = new URL(url.toString());
              URLConnection connection = link.openConnection();
              String contentType = connection.getHeaderField("Content-Type");
              if (connection instanceof HttpURLConnection) ((HttpURLConnection)connection).disconnect();
              // This if has no braces and governs the whole if/else below, so a YouTube URL is
              // neither reported nor loaded.
              if (!url.matches("(?i).*youtube.*"))

                if (contentType != null && contentType.matches("video.*")) {
                  if (BrowserFragment.this.listener == null) return;
                  ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).handleIncomingLink(BrowserFragment.this.currentUrl, url);
                }
                else {
                  // the WebView may only be used on the UI thread
                  view.post(new Runnable() {
                    public void run() {
                      view.loadUrl(url);
                    }
                  });
                }
            } catch (Exception ex) {
              ex.printStackTrace();
              // a link that cannot be probed (another scheme) is left to the WebView
              view.post(new Runnable() {
                public void run() {
                  view.loadUrl(url);
                }
              });
            }
          }
        };
        new Thread(command).start();
        return true;
      }
    }
  }

  /**
   * Fetches the player config JSON from vimeoUrl and reads request.files.progressive, an array of
   * entries with "url" and "quality". It passes one entry's url to the listener. A network error
   * leaves json null, and a missing key raises JSONException, which is dropped; either way nothing
   * is reported.
   */
  public class VimeoConfigTask extends AsyncTask<Object, Object, Object>
  {
    public VimeoConfigTask()
    {
    }

    protected Object doInBackground(Object[] params)
    {
      // The only execute call in this file passes a Void array, so the cast holds; the values are
      // not used.
      Void[] values = (Void[])params;
      String json = null;
      try
      {
        URL url = new URL(BrowserFragment.this.vimeoUrl);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestMethod("GET");

        InputStream in = new BufferedInputStream(connection.getInputStream());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder result = new StringBuilder();
        String line;
        try
        {
          // Each line is kept with a trailing newline. A read error keeps what was read so far,
          // and that text is still parsed.
          while ((line = reader.readLine()) != null) {
            result.append(line).append('\n');
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        finally
        {
          try
          {
        	  in.close();
          }
          catch (IOException e)
          {
        	  e.printStackTrace();
          }
        }
        
        json = result.toString();
      }
      catch (MalformedURLException e)
      {
        json = null;
        e.getMessage();
      }
      catch (ProtocolException e)
      {
        json = null;
        e.getMessage();
      }
      catch (IOException e)
      {
        json = null;
        e.getMessage();
      }
      catch (Exception e)
      {
        json = null;
        e.getMessage();
      }

      if (json != null)
      {
        try
        {
          JSONArray jsonArray = new JSONObject(json).getJSONObject("request").getJSONObject("files").getJSONArray("progressive");

          int characterCode = 0;
          // The loop stops at the first entry when a listener is set. With no listener it walks
          // every entry without effect.
          while (characterCode < jsonArray.length())
          {
            JSONObject fileObject = jsonArray.getJSONObject(characterCode);

            String downUrl = fileObject.getString("url");
            String size = fileObject.getString("quality");

            if ((BrowserFragment.this.listener != null))
            {
              ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).handleIncomingLink(BrowserFragment.this.currentUrl, downUrl);
              break;
            }
            characterCode++;
          }
        }
        catch (JSONException e){}
      }
      return null;
    }

    protected void onPostExecute(Object o)
    {
      super.onPostExecute((Void)o);
    }

    protected void onPreExecute()
    {
      super.onPreExecute();
    }
  }
  /**
   * Extracts a link from the request URL off the UI thread. On failure the result stays "".
   * onPostExecute runs on the UI thread and passes even that empty string to handleIncomingLink.
   */
  public class NaverTask extends AsyncTask<String, Object, String>
  {
    public NaverTask()
    {
    }

    protected String doInBackground(String[] proxies) {
      String url = "";
      try {
        UrlExtractor extractor = new UrlExtractor(proxies[0]);
        url = extractor.extract();
      }
      catch (Exception e) {
        e.getMessage();
      }
      return url;
    }

    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (BrowserFragment.this.listener != null)
        ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).handleIncomingLink(BrowserFragment.this.currentUrl, s);
    }
  }
  /**
   * Does the same as NaverTask, but on the clip status URL made in onLoadResource.
   */
  public class TwitchTask extends AsyncTask<String, Object, String>
  {
    public TwitchTask()
    {
    }

    protected String doInBackground(String[] proxies) {
      String url = "";
      try {
        TwitchExtractor extractor = new TwitchExtractor(proxies[0]);
        url = extractor.extract();
      }
      catch (Exception e) {
        e.getMessage();
      }
      return url;
    }

    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (BrowserFragment.this.listener != null)
        ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).handleIncomingLink(BrowserFragment.this.currentUrl, s);
    }
  }
  /**
   * Does the same as NaverTask, but on the URL of the page that requested the manifest.
   */
  public class HlsTask extends AsyncTask<String, Object, String>
  {
    public HlsTask()
    {
    }

    protected String doInBackground(String[] proxies) {
      String url = "";
      try {
        PageExtractor extractor = new PageExtractor(proxies[0]);
        url = extractor.extract();
      }
      catch (Exception e) {
        e.getMessage();
      }
      return url;
    }

    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (BrowserFragment.this.listener != null)
        ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).handleIncomingLink(BrowserFragment.this.currentUrl, s);
    }
  }
  public class HistoryTask extends AsyncTask<History, Object, Object> {
    public HistoryTask() {
    }

    protected Object doInBackground(History[] historys) {
      History history = historys[0];
      Bitmap loadFavicon = null;
      String url = history.pageUrl;
      if (!TextUtils.isEmpty(url)) {
        final Uri uri = Uri.parse(url);

        String iconUrl = uri.getHost() + "/favicon.ico";
        if(!iconUrl.contains("http://") && !iconUrl.contains("https://")){
          iconUrl = "http://" + iconUrl;
        }
        loadFavicon = BitmapUtils.downloadBitmap(iconUrl);
      }

      if (loadFavicon != null)
        history.favicon = BitmapUtils.toBytes(loadFavicon);
      else if (BrowserFragment.this.favicon != null) {
        history.favicon = BitmapUtils.toBytes(BrowserFragment.this.favicon);
      }
      return history;
    }

    protected void onPostExecute(Object o) {
      History history = (History)o;
      synchronized (BrowserFragment.this.lock) {
        History.save(AppDatabase.database, history);
      }
    }
  }
  /**
   * Fetches the favicon the same way as HistoryTask and uses the host as the title when the title
   * is empty. After saving under the lock, it shows a confirmation message through the listener.
   */
  public class BookmarkTask extends AsyncTask<Bookmark, Object, Object> {
    public BookmarkTask() {
    }

    protected Object doInBackground(Bookmark[] bookmarks) {
      Bookmark bookmark = bookmarks[0];
      Bitmap loadFavicon = null;
      String url = bookmark.url;
      if (!TextUtils.isEmpty(url)) {
        final Uri uri = Uri.parse(url);

        String iconUrl = uri.getHost() + "/favicon.ico";
        if(!iconUrl.contains("http://") && !iconUrl.contains("https://")){
          iconUrl = "http://" + iconUrl;
        }
        loadFavicon = BitmapUtils.downloadBitmap(iconUrl);
        if (TextUtils.isEmpty(bookmark.title)) {
          bookmark.title = uri.getHost();
        }
      }
      if (loadFavicon != null)
        bookmark.favicon = BitmapUtils.toBytes(loadFavicon);
      else if (BrowserFragment.this.favicon != null) {
        bookmark.favicon = BitmapUtils.toBytes(BrowserFragment.this.favicon);
      }
      return bookmark;
    }

    protected void onPostExecute(Object o) {
      Bookmark bookmark = (Bookmark)o;
      synchronized (BrowserFragment.this.lock) {
        Bookmark.save(AppDatabase.database, bookmark);
      }
      if (BrowserFragment.this.listener != null)
    	  ((HomeFragment.DownloadHostCallback)BrowserFragment.this.listener).showMessage(BrowserFragment.this.res.getString(R.string.msg_toast_bookmarked));
    }
  }
}
