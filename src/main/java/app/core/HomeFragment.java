/*
 * Runs the home screen: shortcut tiles, a URL box, a quick-dial grid of bookmarks and a history
 * list, with an embedded BrowserFragment shown over them. onActivityCreated finds the views and
 * wires the listeners, so most other methods depend on it having run. The visibility of
 * browserContainer acts as the browser-mode flag, and back handling, pause, resume and the URL box
 * all consult it. Typed text becomes a URL or search and reaches the browser through loadUrl.
 * Links the browser reports go to the host activity after a storage check, and hiding the browser
 * reloads both lists from Database.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.HowtoUseActivity;
import com.drasavik.player.allformatvideo.hdv.Setting_Activity;
import com.drasavik.player.allformatvideo.hdv.WhatsappStatues.WhatsappActivity;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MoreAppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment {
    public NativeAdLayout fbNativeBanner;

    /**
     * Has no members. Each use first checks activityHost for null and then casts it to
     * down_MainActivity.
     */
    public interface ActivityHost {
    }

    /** What the browser reports to: detected videos and messages, handed on to the host activity. */
    public abstract class DownloadHostCallback implements BrowserFragment.Listener {
        public final HomeFragment homeFragment = HomeFragment.this;

        public abstract void handleIncomingLink(String pageUrl, String mediaUrl);

        public abstract void showMessage(String message);
    }

    public RecyclerView mostlyVisitList;

    public LinearLayoutManager quickDialLayoutManager;
    public QuickDialAdapter quickDialAdapter;
    /**
     * This is the backing list handed to quickDialAdapter. refreshLists clears and refills this
     * same instance, so assigning a new list after the adapter is built would leave the adapter
     * showing the old one.
     */
    public ArrayList<Bookmark> quickDialItems;

    public LinearLayoutManager mostlyVisitLayoutManager;
    public FavoriteAdapter favoriteAdapter;
    /**
     * Same arrangement as quickDialItems, for favoriteAdapter. It holds History rows in the
     * reverse of the order Database.getHistory() returns.
     */
    public ArrayList<History> favoriteItems;

    public LinearLayout facebookLayout;
    public LinearLayout instagramLayout;
    public LinearLayout vimeoLayout;
    public LinearLayout whatsappLayout;
    public LinearLayout dailymotionLayout;
    public LinearLayout settingsLayout;
    public LinearLayout moreAppsLayout;
    /**
     * Its visibility is the browser-mode flag: VISIBLE means the browser covers the home screen.
     * handleBackPress, onPause, onResume and setUrlInputVisible all branch on it.
     */
    public LinearLayout browserContainer;

    public LinearLayout urlInputLayout;
    public UrlInputFragment urlInputFragment;

    public BrowserFragment browserFragment;

    /**
     * These five overlay views are shown or hidden together by setEditMode, and they start GONE.
     */
    public View editModeView1;
    public View editModeView2;
    public View editModeView3;
    public View editModeView4;
    public View editModeView5;
    public ImageButton clearFavoriteButton;
    public LinearLayout emptyMostlyVisitLayout;

    public TextView urlInputButton;
    public ImageButton backButton;

    public LinearLayout nativeBanner;
    public CardView smallBanner;

    public RecyclerView quickDialList;

    /**
     * Goes through setBrowserVisible(true) first, which shows the container and resumes the
     * fragment, and only then loads the URL.
     */
    public void loadUrl(String url) {
        setBrowserVisible(true);
        if (browserFragment != null) {
            browserFragment.loadUrl(url);
        }
    }

    /**
     * Maps the stored engine index to a query prefix; callers append the Uri-encoded text to it.
     * Indexes 0, 1 and 2 pick three engines, and any other stored value falls back to the same
     * prefix as 0. Example: index 2 with text "a b" yields the Bing prefix followed by "a%20b".
     */
    public final String getSearchUrlPrefix() {
        int i = DownloadSettings.prefs.getInt("set_search_engine", 0);
        if(i == 0) {
            return "http://www.google.com/m?q=";
        } else if(i == 1) {
            return "http://m.search.naver.com/search.naver?query=";
        } else if(i == 2) {
            return "http://www.bing.com/search?q=";
        }
        return "http://www.google.com/m?q=";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_front;
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        facebookLayout = (LinearLayout)findView(R.id.Rvfb);
        instagramLayout = (LinearLayout)findView(R.id.Rvinstra);
        vimeoLayout = (LinearLayout)findView(R.id.RvVimeo);
        whatsappLayout = (LinearLayout)findView(R.id.RvWp);
        dailymotionLayout = (LinearLayout)findView(R.id.Rvdaily);
        settingsLayout = (LinearLayout)findView(R.id.RvSeting);
        moreAppsLayout = (LinearLayout)findView(R.id.lay_more);
        browserContainer = (LinearLayout)findView(R.id.layout_fragment_browser);
        ImageView drawerButton = (ImageView) findView(R.id.btn_drawer);
        nativeBanner = (LinearLayout)findView(R.id.native_banner);
        smallBanner = (CardView)findView(R.id.banner_small);
        fbNativeBanner = (NativeAdLayout)findView(R.id.fb_native_banner);
        // With a network connection, a native ad request is built and both listeners receive the
        // banner views. Offline, both native ad slots are hidden and the small banner card is
        // shown instead.
        if (AppConstants.isNetworkAvailable(getActivity())) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConstants.nativeAdUnitId);
            builder.forUnifiedNativeAd(new BannerAdLoadedListener(this, nativeBanner, smallBanner));
            StringUtils.loadAd(builder.withAdListener(new BannerAdListener(this, nativeBanner, smallBanner)).build());
        } else {
            nativeBanner.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            smallBanner.setVisibility(View.VISIBLE);
        }

        // Opens the drawer through the static layout held by down_MainActivity, so that field must
        // already be set when this is tapped.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_MainActivity.drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Unlike the Instagram, Vimeo and Dailymotion tiles, this tile also calls
        // setBrowserVisible(true). That resumes the browser fragment as well as showing the
        // container.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                browserFragment.prepareWebView();
                browserContainer.setVisibility(View.VISIBLE);
                setBrowserVisible(true);
                if (browserFragment != null) {
                    browserFragment.loadUrl("https://m.facebook.com");
                }
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                browserFragment.prepareWebView();
                browserContainer.setVisibility(View.VISIBLE);
                if (browserFragment != null) {
                    browserFragment.loadUrl("https://www.instagram.com");
                }
            }
        });
        vimeoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                browserFragment.prepareWebView();
                browserContainer.setVisibility(View.VISIBLE);
                if (browserFragment != null) {
                    browserFragment.loadUrl("https://vimeo.com/watch");
                }
            }
        });
        // Opens a separate activity, so the embedded browser is not involved.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), WhatsappActivity.class));
            }
        });
        dailymotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                browserFragment.prepareWebView();
                browserContainer.setVisibility(View.VISIBLE);
                if (browserFragment != null) {
                    browserFragment.loadUrl("http://dailymotion.com");
                }
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), Setting_Activity.class));
            }
        });
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreAppActivity.class));
            }
        });

        NestedScrollView noticeScrollView = (NestedScrollView)findView(R.id.layout_notice);

        urlInputButton = (TextView)findView(R.id.btn_input_url);
        // Only reveals the URL box. The entered text is handled later by urlInputFragment's
        // listener.
        urlInputButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                setUrlInputVisible(true);
            }
        });

        LinearLayout howToDownloadLayout = (LinearLayout)findView(R.id.ll_howtodown);
        howToDownloadLayout.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View view){
                int id = down_MainActivity.currentTab;
                startActivity(new Intent(getActivity(), HowtoUseActivity.class));
            }
        });

        backButton = (ImageButton)findView(R.id.btn_back);
        // The boolean from handleBackPress is discarded here, so this button relies only on the
        // method's side effects.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        // The browser starts hidden. The fragment and its listener are created now, while
        // attaching it to the container waits for the posted transaction below.
        browserContainer.setVisibility(View.GONE);
        browserFragment = new BrowserFragment();
        browserFragment.listener = new DownloadHostCallback() {
            // The browser calls this with a detected link. The link reaches addDownloadItem only
            // when storage access is already available.
            public void handleIncomingLink(String url, String filename) {
                // activityHost is cast to down_MainActivity, so the hosting activity must be of that type.
                // A null host ignores the request.
                if (activityHost != null) {
                    down_MainActivity activity = (down_MainActivity) activityHost;
                    // Below API 23, granted stays true. From 23 on, both read and write storage
                    // permissions must report PERMISSION_GRANTED (0), or the link is not added.
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean granted = true;
                    if (sdkInt >= 23 && (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                            || ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0)) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                        granted = false;
                        // When the system says a rationale should be shown, the user gets a dialog
                        // pointing to the app settings instead of another system request.
                        if (showRationale) {
                            // send the user to the app settings, unless that dialog is already shown
                            if (DialogHelper.findDialog(activity.getSupportFragmentManager(), "MessageDialog") == null) {
                                ConfirmDialog dialog = ConfirmDialog.newInstance("MessageDialog");
                                dialog.setMessage(activity.resources.getString(R.string.app_name)
                                        + " needs permission.\nGo to Settings > Permissions, then allow the following permissions and try again:");
                                dialog.setPositiveText("Settings");
                                dialog.listener = new PermissionSettingsListener(activity);
                                dialog.setNegativeText("cancel");
                                DialogHelper.showDialog(activity.getSupportFragmentManager(), dialog);
                            }
                        } else {
                            // Asks the system for the permissions with request code 10002. This
                            // method does not keep the link on this path.
                            ActivityCompat.requestPermissions(activity, down_MainActivity.storagePermissions, 10002);
                        }
                    }
                    // Both denial paths leave granted false, so no download item is added for this
                    // link.
                    if (granted) {
                        activity.addDownloadItem(url, filename);
                    }
                }
            }

            // Shows the browser's message as a short toast on the host activity. It is ignored
            // while no host is set.
            public void showMessage(String msg) {
                if (activityHost != null) {
                    Toast toast = Toast.makeText(((down_MainActivity)activityHost), msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        };
        // Posting defers the transaction until the UI thread runs the runnable, after this method
        // has returned. By then the fragment may be detached, which is why the activity and its
        // manager are checked.
        browserContainer.post(new Runnable() {
            @Override
            public final void run() {
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // The fragment is rebuilt only if the field was cleared in the meantime. A
                    // rebuilt fragment lacks the listener set above.
                    if (browserFragment == null) {
                        browserFragment = new BrowserFragment();
                    }
                    // replace removes whatever fragment already sits in the container before
                    // adding the browser.
                    ft.replace(R.id.layout_fragment_browser, browserFragment, null);
                    // add to the back stack without a name, then commit
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
        // This runs synchronously, so it reaches browserFragment before the posted transaction has
        // attached it.
        if (browserFragment != null) {
            browserFragment.loadUrl("about:blank");
        }

        urlInputLayout = (LinearLayout)findView(R.id.layout_fragment_url);
        // The URL box starts hidden, and its fragment gets its listener before it is attached.
        urlInputLayout.setVisibility(View.GONE);
        urlInputFragment = new UrlInputFragment();
        urlInputFragment.listener = new UrlInputFragment.Listener() {
            @Override
            public final void onUrlEntered(String text) {
                // Text becomes a search when it is made only of digits, letters, '|' and the
                // listed character ranges, or when it contains a space. For example, "cats" and
                // "funny cats" both become the search prefix plus the encoded text.
                if ((!text.matches("[0-9|a-z|A-Z|\u3131-\u314e|\u314f-\u3163|\uac00-\ud79d]*")) && (!text.matches(".* .*"))) {
                    if ((!text.matches("https.*")) && (!text.matches("http.*"))) {
                        if ((!text.matches(".*.com")) && (!text.matches(".*.net")) && (!text.matches(".*.kr")) && (!text.matches(".*.co.kr")) && (!text.matches(".*.co")) && (!text.matches(".*.io")) && (!text.matches(".*.tech")) && (!text.matches(".*.org")) && (!text.matches(".*.or.kr")) && (!text.matches(".*.cn")) && (!text.matches(".*.in")) && (!text.matches(".*.us")) && (!text.matches(".*.me")) && (!text.matches(".*.jp")) && (!text.matches(".*.fr")) && (!text.matches(".*.id")) && (!text.matches(".*.biz")) && (!text.matches(".*.tv")) && (!text.matches(".*.eu")) && (!text.matches(".*.in")) && (!text.matches(".*.pk"))) {
                            UrlUtils.currentUrl = getSearchUrlPrefix() + Uri.encode(text);
                        } else {
                            UrlUtils.currentUrl = StringUtils.concat("https://", text);
                        }
                    } else {
                        UrlUtils.currentUrl = text;
                    }
                } else {
                    UrlUtils.currentUrl = getSearchUrlPrefix() + Uri.encode(text);
                }
                // The result is saved in UrlUtils.currentUrl and loaded, which shows the browser.
                // Closing the box afterwards resumes that now-visible browser and hides the
                // keyboard.
                loadUrl(UrlUtils.currentUrl);
                setUrlInputVisible(false);
            }
        };
        // Adds the URL fragment on a later UI-thread pass, as with the browser. add, unlike
        // replace, keeps any fragment already in that container.
        urlInputLayout.post(new Runnable() {
            @Override
            public final void run() {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                if (urlInputFragment == null) {
                    urlInputFragment = new UrlInputFragment();
                }
                ft.add(R.id.layout_fragment_url, urlInputFragment, null);
                // add to the back stack without a name, then commit
                ft.addToBackStack(null);
                ft.commit();
                // Hides the keyboard once the fragment has been added.
                DialogHelper.hideKeyboard(getActivity());
            }
        });

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A link passed in the starting intent under "sv_link" opens the browser directly, but
            // only when isWebUrl accepts its scheme.
            String url = intent.getStringExtra("sv_link");
            if (url != null && isWebUrl(url)) {
                setBrowserVisible(true);
                if (browserFragment != null) {
                    browserFragment.loadUrl(url);
                }
            }
        }

        editModeView1 = findView(R.id.view_edit_mode1);
        editModeView2 = findView(R.id.view_edit_mode2);
        editModeView3 = findView(R.id.view_edit_mode3);
        editModeView4 = findView(R.id.view_edit_mode4);
        editModeView5 = findView(R.id.view_edit_mode5);
        editModeView1.setVisibility(View.GONE);
        editModeView2.setVisibility(View.GONE);
        editModeView3.setVisibility(View.GONE);
        editModeView4.setVisibility(View.GONE);
        editModeView5.setVisibility(View.GONE);

        clearFavoriteButton = (ImageButton)findView(R.id.button_clear_favorite);
        clearFavoriteButton.setOnClickListener(new ClearFavoriteClickListener(this));

        quickDialList = (RecyclerView)findView(R.id.lv_bookmark);
        quickDialLayoutManager = new GridLayoutManager(getActivity(), 5);
        quickDialList.setLayoutManager(quickDialLayoutManager);
        quickDialItems = new ArrayList<>();
        // The adapter keeps a reference to quickDialItems, so later changes go through that list
        // and notifyDataSetChanged.
        quickDialAdapter = new QuickDialAdapter(getActivity(), R.layout.item_quick_dial, quickDialItems, new QuickDialItemListener(this));
        quickDialList.setAdapter(quickDialAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(new QuickDialTouchCallback(this, 15, 48));
        helper.attachToRecyclerView(quickDialList);

        mostlyVisitList = (RecyclerView)findView(R.id.lv_mostly_visit);
        // A one-column grid, so each history row takes the full width.
        mostlyVisitLayoutManager = new GridLayoutManager(getActivity(), 1);
        mostlyVisitList.setLayoutManager(mostlyVisitLayoutManager);
        favoriteItems = new ArrayList<>();
        favoriteAdapter = new FavoriteAdapter(getActivity(), R.layout.item_favorite, favoriteItems, new FavoriteItemListener(this));
        mostlyVisitList.setAdapter(favoriteAdapter);
        emptyMostlyVisitLayout = (LinearLayout)findView(R.id.layout_empty_mostly_visit);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns true when the press was used by the URL box or the browser, and false after closing
     * the drawer or showing the exit dialog. The checks run in that order, so an open URL box is
     * closed before the browser is touched.
     */
    public boolean handleBackPress() {
        if (urlInputLayout != null && urlInputLayout.getVisibility() == View.VISIBLE) {
            setUrlInputVisible(false);
            return true;
        }
        if (browserContainer != null && browserContainer.getVisibility() == View.VISIBLE) {
            BrowserFragment frag = browserFragment;
            // Online, the browser steps back through its own history. It is hidden only when
            // goBackIfPossible reports there is nothing to go back to.
            if (AppConstants.isNetworkAvailable(getActivity())) {
                if (frag != null && !frag.goBackIfPossible()) {
                    setBrowserVisible(false);
                }
            } else {
                // Offline, the browser is torn down at once with the same steps as
                // setBrowserVisible(false), and then the lists are reloaded.
                browserContainer.setVisibility(View.GONE);
                if (browserFragment != null) {
                    browserFragment.resetWebView();
                    if (browserFragment.webView != null) {
                        browserFragment.webView.stopLoading();
                        browserFragment.webView.onPause();
                    }
                    browserFragment.resetState();
                }
                refreshLists();
            }
            return true;
        } 
        // Outside the browser, a press first closes an open drawer.
        if (down_MainActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
            down_MainActivity.drawerLayout.closeDrawer(Gravity.START);
        } else {
            try {
                // Otherwise an exit dialog is shown and its three text views get click listeners.
                // Any exception while building it is swallowed, so the press then does nothing
                // visible.
                Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_exit);
                dialog.show();

                final TextView tvno = (TextView) dialog.findViewById(R.id.tvno);
                final TextView tvyes = (TextView) dialog.findViewById(R.id.tvyes);
                TextView rateus = (TextView) dialog.findViewById(R.id.rateus);

                rateus.setOnClickListener(new RateUsClickListener(this, dialog));

                tvno.setOnClickListener(new DialogDismissListener(this, dialog));

                tvyes.setOnClickListener(new ExitAppClickListener(this, dialog));
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Looks the container up again from the current view instead of using the field. The
        // fragment is paused only while the browser is shown.
        browserContainer = (LinearLayout)findView(R.id.layout_fragment_browser);
        if (browserContainer != null && browserContainer.getVisibility() == View.VISIBLE) {
            browserFragment.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        browserContainer = (LinearLayout)findView(R.id.layout_fragment_browser);
        // Both lists are reloaded on every resume. The browser fragment is resumed only when it is
        // visible.
        refreshLists();
        if (browserContainer != null && browserContainer.getVisibility() == View.VISIBLE) {
            browserFragment.onResume();
        }
        super.onResume();
    }

    /**
     * Launches the app if it looks installed; otherwise it opens the app's store page. Any
     * exception inside the outer try also ends at the store page.
     */
    public void openPackageOrStore(String packageName) {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            boolean installed = false;
            List<ResolveInfo> launchers = packageManager.queryIntentActivities(mainIntent, 0);
            try {
                for (int i = 0; i < launchers.size(); i++) {
                    // Matches by prefix, so "com.a" counts as installed when only "com.a.b" has a
                    // launcher activity. Exceptions while scanning are ignored and keep the result
                    // found so far.
                    if (launchers.get(i).activityInfo.packageName.startsWith(packageName)) {
                        installed = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (installed) {
                // If the exact name has no launch intent, getLaunchIntentForPackage returns null.
                // addFlags then throws, and the outer catch opens the store page instead.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception e) {
            // An exception here, such as no activity able to handle the link, is not caught and
            // leaves this method.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Rebuilds both lists in place from Database, then updates the adapters and the empty-state
     * views.
     */
    public void refreshLists() {
        // Returns early until onActivityCreated has built the lists and adapters.
        if (quickDialItems == null || favoriteItems == null) {
            return;
        } else if (quickDialAdapter == null || favoriteAdapter == null) {
            return;
        }
        quickDialItems.clear();
        favoriteItems.clear();

        // Sets "first_set_how_to_use" to false when it is still true or absent. commit writes it
        // synchronously.
        if (DownloadSettings.prefs.getBoolean("first_set_how_to_use", true)) {
            DownloadSettings.prefs.edit().putBoolean("first_set_how_to_use", false).commit();
        }

        ArrayList<Bookmark> bookmarkList = new ArrayList<>();
        bookmarkList.addAll(Database.getBookmarks());
        if (bookmarkList.size() > 0) {
            // once any bookmark other than the two built-in ones exists, drop the built-in ones
            boolean isDelete = false;
            Iterator<Bookmark> iterator = bookmarkList.iterator();
            while(iterator.hasNext()) {
                Bookmark bookmark = iterator.next();
                // URLs are compared ignoring case. Bookmarks HowToUse and DoItYourself alone are
                // kept; adding example.com stops the loop there and both get deleted.
                if (!bookmark.url.equalsIgnoreCase("HowToUse") && !bookmark.url.equalsIgnoreCase("DoItYourself")) {
                    isDelete = true;
                    break;
                }
            }
            if(isDelete) {
                Database.deleteBookmark("HowToUse");
                Database.deleteBookmark("DoItYourself");
            }

            // Reads the bookmarks again so the deletions just made are reflected. If the first
            // read was empty, quick dial stays empty.
            quickDialItems.addAll(Database.getBookmarks());
        }
        ArrayList<History> historyList = new ArrayList<>();
        historyList.addAll(Database.getHistory());
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                favoriteItems.add(historyList.get(i));
            }
        }

        // Reverses the order Database.getHistory() returned, so [a, b, c] is shown as c, b, a.
        Collections.reverse(favoriteItems);

        quickDialAdapter.notifyDataSetChanged();
        favoriteAdapter.notifyDataSetChanged();

        // The clear button shows only when there is history, and the empty-state layout only when
        // there is none.
        if (clearFavoriteButton != null) {
            clearFavoriteButton.setVisibility(favoriteItems.size() > 0 ? View.VISIBLE : View.GONE);
        }
        if (emptyMostlyVisitLayout != null) {
            emptyMostlyVisitLayout.setVisibility(favoriteItems.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the change to browserFragment.handler instead of running it here, so it takes effect
     * when that handler runs it. Nothing happens without a fragment.
     */
    public void setBrowserActive(boolean active) {
        if (browserFragment != null) {
            if (active) {
                browserFragment.handler.post(new ShowAnimationTask(browserFragment));
            } else {
                browserFragment.handler.post(new BrowserDeactivateTask(browserFragment));
            }
        }
    }

    /**
     * Does nothing before the container is found. Showing resumes the fragment. Hiding stops and
     * pauses its WebView, resets its state and reloads the lists.
     */
    public void setBrowserVisible(boolean show) {
        if (browserContainer != null) {
            browserContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            // The container is hidden before teardown, and refreshLists runs last so the lists
            // match the database after browsing.
            if (!show) {
                BrowserFragment frag = browserFragment;
                if (frag != null) {
                    frag.resetWebView();
                    if (frag.webView != null) {
                        frag.webView.stopLoading();
                        frag.webView.onPause();
                    }
                    browserFragment.resetState();
                }
                refreshLists();
                return;
            }
            if (browserFragment != null) {
                browserFragment.onResume();
            }
        }
    }

    /**
     * Requires onActivityCreated to have run, since the five overlay views are used without null
     * checks. The lists are reloaded afterwards.
     */
    public void setEditMode(boolean show) {
        if (quickDialAdapter != null) {
            quickDialAdapter.setEditMode(show);
        }
        editModeView1.setVisibility(show ? View.VISIBLE : View.GONE);
        editModeView2.setVisibility(show ? View.VISIBLE : View.GONE);
        editModeView3.setVisibility(show ? View.VISIBLE : View.GONE);
        editModeView4.setVisibility(show ? View.VISIBLE : View.GONE);
        editModeView5.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshLists();
    }

    /**
     * Opening shows the keyboard on the URL field if that field exists. Closing, or opening with
     * no fragment, hides the keyboard instead.
     */
    public void setUrlInputVisible(boolean show) {
        if (urlInputLayout != null) {
            urlInputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && urlInputFragment != null) {
                if (urlInputFragment.urlEditText != null) {
                    DialogHelper.showKeyboard(urlInputFragment.urlEditText);
                }
            } else {
                DialogHelper.hideKeyboard(getActivity());
            }
            // While the browser is visible, it is paused as long as the URL box covers it and
            // resumed when the box closes.
            if (browserContainer != null && browserContainer.getVisibility() == View.VISIBLE) {
                BrowserFragment frag = browserFragment;
                if (frag != null) {
                    if (show) {
                        frag.onPause();
                    } else {
                        frag.onResume();
                    }
                }
            }
        }
    }

    /**
     * Fills in a bookmark's favicon and title off the UI thread, then saves it and reloads the
     * lists in onPostExecute.
     */
    public class FaviconTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objs) {
            Bitmap fav;
            // The argument array must itself be a Bookmark[], not an Object[] holding a Bookmark,
            // or this cast throws.
            Bookmark bookmark = ((Bookmark[]) objs)[0];
            String url = bookmark.url;
            if (TextUtils.isEmpty(url)) {
                fav = null;
            } else {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String favUrl = StringUtils.concat(host, "/favicon.ico");
                if (!favUrl.contains("http://") && !favUrl.contains("https://")) {
                    favUrl = StringUtils.concat("http://", favUrl);
                }
                fav = BitmapUtils.downloadBitmap(favUrl);
                // An empty title is replaced by the host. An empty URL skips both the download and
                // this step.
                if (TextUtils.isEmpty(bookmark.title)) {
                    bookmark.title = host;
                }
            }
            // Favicon bytes are set only when the download returned a bitmap; otherwise the field
            // keeps its previous value.
            if (fav != null) {
                bookmark.favicon = BitmapUtils.toBytes(fav);
            }
            return bookmark;
        }

        @Override
        public void onPostExecute(Object obj) {
            Bookmark bookmark = (Bookmark) obj;
            // The insert runs under the shared lock and finishes before the lists are reloaded.
            synchronized (lock) {
                Bookmark.insert(AppDatabase.instance, bookmark);
            }
            refreshLists();
            // The confirmation toast needs a host. Without one, the bookmark is still saved.
            if (activityHost != null) {
                String msg = res.getString(R.string.msg_toast_bookmarked);
                Toast.makeText((down_MainActivity) activityHost, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This class never assigns it. Each use here checks it first, so a missing host only skips
     * downloads and toasts.
     */
    public ActivityHost activityHost;
}
