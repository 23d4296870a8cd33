/*
 * Builds the download screen: a swipeable pager of four pages (downloads in progress, downloaded
 * files, web video, pictures) under a tab strip, an ad area, and a top bar that can swap the tabs
 * for a selection toolbar with delete, check-all and uncheck-all buttons. onActivityCreated does
 * the wiring in order: ad loading or the small-banner fallback, the top-bar handlers, the pager
 * and its pages, then an initial refresh and onResume of the page shown first. setSelectionMode
 * and the button handlers use views and pages assigned there, so they work only after it has run.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.tabs.TabLayout;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.base.BaseViewPager;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabsFragment extends BaseFragment {
    public BaseViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Ad containers: when ads may be shown, both ad listeners get nativeBanner and bannerSmall;
     * otherwise both native containers are hidden and bannerSmall is shown.
     */
    public LinearLayout nativeBanner;
    public CardView bannerSmall;
    public NativeAdLayout fbNativeBanner;
    /**
     * The four pager pages; onActivityCreated creates fresh instances and adds them at positions 0
     * to 3 in this field order.
     */
    public DownloadStatusFragment progressFragment;
    public DownloadFilesFragment filesFragment;
    public AdFragment webVideoFragment;
    public StatusPictureFragment picFragment;
    /**
     * Its text doubles as the selection state: the delete handler treats empty text as nothing
     * selected, and setSelectionMode clears it.
     */
    public TextView deleteCountText;
    public ImageButton closeButton;
    public ImageButton deleteButton;
    /**
     * Only one of checkAllButton and uncheckAllButton is visible at a time; their click handlers
     * swap them.
     */
    public ImageButton checkAllButton;
    public ImageButton uncheckAllButton;
    public LinearLayout deleteLayout;

    /**
     * Retaining the instance keeps this object and its fields across activity recreation, though
     * onActivityCreated still rebuilds the pages and handlers each time it runs.
     */
    public DownloadTabsFragment() {
        setRetainInstance(true);
    }

    /**
     * Passed to progressFragment as its downloadListener when the pages are built.
     */
    public DownloadStatusFragment.DownloadListener selectionListener = new DownloadStatusFragment.DownloadListener() {
        @Override
        public void onDownloadListChanged() {
        }
    };

    /**
     * Passing true hides the tab strip and shows the delete bar; false does the reverse. In both
     * modes the count text is cleared, check-all is shown instead of uncheck-all, and delete is
     * shown, so each entry starts with no visible selection. Example: the close button calls
     * setSelectionMode(false), which brings back the tabs with an empty count.
     */
    @SuppressLint("NewApi")
    public final void setSelectionMode(boolean selectionMode) {
        tabLayout.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        deleteLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        deleteCountText.setText("");
        checkAllButton.setVisibility(View.VISIBLE);
        uncheckAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);

        // filesFragment is assigned only in onActivityCreated, so it can be null before that.
        if(filesFragment != null)
            filesFragment.setSelectMode(selectionMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView menuButton = (ImageView) findView(R.id.btn_drawer);

        nativeBanner = (LinearLayout) findView(R.id.native_banner);
        bannerSmall = (CardView) findView(R.id.banner_small);
        fbNativeBanner = (NativeAdLayout) findView(R.id.fb_native_banner);

        // When ads are allowed, a native ad request for AppConstants.adUnitId is built with two
        // listeners that both receive nativeBanner and bannerSmall, then sent through
        // StringUtils.loadAd.
        if(AppConstants.canShowAds(getActivity())) {
            BitmapUtils.ensureInitialized();
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConstants.adUnitId);
            builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, nativeBanner, bannerSmall));

            AdLoader adLoader = builder.withAdListener(new NativeBannerAdListener(this, nativeBanner, bannerSmall)).build();
            StringUtils.loadAd(adLoader);
        } else {
            // Without ads, both native containers are hidden and the small banner card is shown.
            nativeBanner.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            bannerSmall.setVisibility(View.VISIBLE);
        }


        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on down_MainActivity's static drawerLayout being set while this fragment
                // is shown.
                down_MainActivity.drawerLayout.openDrawer(Gravity.START);
            }
        });

        closeButton = (ImageButton) findView(R.id.btn_top_close);
        // The tap leaves selection mode only while deleteButton is visible; setSelectionMode shows
        // it in both modes, so before any call the layout's own visibility decides.
        closeButton.setOnClickListener(view -> {
            if(deleteButton.getVisibility() == View.VISIBLE)
                setSelectionMode(false);
        });

        deleteCountText = (TextView) findView(R.id.text_top_del_count);

        deleteButton = (ImageButton) findView(R.id.btn_top_delete);
        deleteButton.setOnClickListener(view -> {
            // Empty count text means no item is selected, so an OK-only notice is shown instead of
            // a delete confirmation.
            if (deleteCountText.getText().toString().isEmpty()) {
                String tag = "no_select";
                // Looking the dialog up by its tag first keeps repeated taps from stacking a
                // second copy; the delete branch below does the same with its own tag.
                if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                    confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                    confirmDialog.setMessage(res.getString(R.string.dlg_msg_no_selected_item));
                    confirmDialog.setPositiveText(res.getString(R.string.ok));
                    DialogHelper.showDialog(getFragmentManager(), confirmDialog);
                }
            } else {
                String tag = "delete_selected_items";
                if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                    confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                    confirmDialog.setMessage(res.getString(R.string.dlg_msg_delete_item));
                    confirmDialog.setNegativeText(res.getString(R.string.str_cancel));
                    confirmDialog.setPositiveText(res.getString(R.string.str_delete));
                    // Deletion is left to DeleteSelectedListener; this handler only shows the
                    // dialog.
                    confirmDialog.listener = new DeleteSelectedListener(filesFragment);
                    DialogHelper.showDialog(getFragmentManager(), confirmDialog);
                }
            }
        });

        checkAllButton = (ImageButton) findView(R.id.btn_top_all_check);
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swap to uncheck-all and ask the files page to check every item.
                checkAllButton.setVisibility(View.GONE);
                uncheckAllButton.setVisibility(View.VISIBLE);
                if(filesFragment != null)
                    filesFragment.checkAll(true);
            }
        });

        uncheckAllButton = (ImageButton) findView(R.id.btn_top_all_uncheck);
        uncheckAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverse of check-all: show check-all again and clear every check on the files
                // page.
                checkAllButton.setVisibility(View.VISIBLE);
                uncheckAllButton.setVisibility(View.GONE);
                if(filesFragment != null)
                    filesFragment.checkAll(false);
            }
        });

        deleteLayout = (LinearLayout) findView(R.id.layout_delete);

        viewPager = (BaseViewPager) findView(R.id.viewpager);
        viewPager.setEnableSwipe(true);
        // Pages go through the child fragment manager, so they are nested in and owned by this
        // fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        progressFragment = new DownloadStatusFragment();
        progressFragment.downloadListener = selectionListener;
        filesFragment = new DownloadFilesFragment();
        webVideoFragment = new AdFragment();
        picFragment = new StatusPictureFragment();
        // Add order fixes the positions: 0 progress, 1 files, 2 web video, 3 pictures;
        // onPageSelected and the title checks below depend on it.
        pagerAdapter.addFragment(progressFragment, res.getString(R.string.main_menu_progress));
        pagerAdapter.addFragment(filesFragment, res.getString(R.string.down_text_files));
        pagerAdapter.addFragment(webVideoFragment, res.getString(R.string.down_text_wvideo));
        pagerAdapter.addFragment(picFragment, res.getString(R.string.down_text_pic));
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findView(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // With the add order above, page 0 carries the progress title, so refreshList runs;
        // loadDownloadedFiles runs only if the files title also matches it, ignoring case.
        String firstTitle = pagerAdapter.getPageTitle(0).toString();
        boolean isProgressTab = firstTitle.equalsIgnoreCase(res.getString(R.string.main_menu_progress));
        boolean isFilesTab = firstTitle.equalsIgnoreCase(res.getString(R.string.down_text_files));

        if (isProgressTab) {
            progressFragment.refreshList();
        }

        if (isFilesTab) {
            filesFragment.loadDownloadedFiles();
        }

        // These four blocks find the selected page by exact title match and call its onResume
        // directly. Right after setup the pager is on page 0, so normally only
        // progressFragment.onResume runs.
        if (tabLayout != null) {
            CharSequence title = pagerAdapter.getPageTitle(tabLayout.getSelectedTabPosition());
            if (title.equals(res.getString(R.string.main_menu_progress))) {
                if (progressFragment != null) {
                    progressFragment.onResume();
                }
            }
        }

        if (tabLayout != null) {
            CharSequence title = pagerAdapter.getPageTitle(tabLayout.getSelectedTabPosition());
            if (title.equals(res.getString(R.string.down_text_files))) {
                if (filesFragment != null) {
                    filesFragment.onResume();
                }
            }
        }

        if (tabLayout != null) {
            CharSequence title = pagerAdapter.getPageTitle(tabLayout.getSelectedTabPosition());
            if (title.equals(res.getString(R.string.down_text_wvideo))) {
                if (webVideoFragment != null) {
                    webVideoFragment.onResume();
                }
            }
        }

        if (tabLayout != null) {
            CharSequence title = pagerAdapter.getPageTitle(tabLayout.getSelectedTabPosition());
            if (title.equals(res.getString(R.string.down_text_pic))) {
                if (picFragment != null) {
                    picFragment.onResume();
                }
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Position 1 is the files page; the adapter is told its data changed when it is
                // selected.
                if (position == 1) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        // When the activity's current tab is 2 and it has a front fragment, that fragment's
        // onPause is posted to run one second later on the main thread's looper; frontFragment is
        // read again when the runnable fires.
        super.onResume();

        if (down_MainActivity.currentTab == 2 && down_MainActivity.frontFragment != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    down_MainActivity.frontFragment.onPause();
                }
            }, 1000);
        }

    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment grows together, so index i of
     * each describes the same page; positions at or past getCount throw IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
