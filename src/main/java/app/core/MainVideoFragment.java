package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.player.allformatvideo.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen's all-videos page: the video folders and the list of all videos as two tabs.
 * An edit in one tab sets both flags, so each tab rebuilds itself once when it is next shown.
 * The page's own bar shows the menu of the tab in view; the main toolbar, hidden on this page, gets none.
 */
public class MainVideoFragment extends Fragment {
    public static int refreshPending = 0;
    public static int reloadPending = 0;
    Fragment shownTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_video_fragment, container, false);
        ViewPager pager = view.findViewById(R.id.video_pager);
        final Toolbar bar = view.findViewById(R.id.video_toolbar);
        bar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return shownTab.onOptionsItemSelected(item);
            }
        });
        pager.setAdapter(new PageAdapter(getChildFragmentManager()) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object tab) {
                super.setPrimaryItem(container, position, tab);
                if (tab == shownTab) return;
                shownTab = (Fragment) tab;
                bar.getMenu().clear();
                shownTab.onCreateOptionsMenu(bar.getMenu(), getActivity().getMenuInflater());
            }
        });
        ((TabLayout) view.findViewById(R.id.video_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(false);
    }

    /** Shows the pages with setUserVisibleHint, which both pages use to rebuild themselves. */
    public static class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new VideoFoldersFragment() : new VideoListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Folders" : "Videos";
        }
    }
}
