package app.core;

import android.content.Intent;
import android.view.View;

import com.drasavik.player.allformatvideo.hdv.HowtoUseActivity;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Quick-dial tiles: a tap opens the bookmark (the built-in ones open the help screen), a long press
 * enters edit mode, the delete button removes the bookmark.
 */
public class QuickDialItemListener {
    public final HomeFragment homeFragment;

    public QuickDialItemListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void onItemClick(Bookmark bookmark) {
        if (bookmark.url.equalsIgnoreCase("HowToUse") || bookmark.url.equalsIgnoreCase("DoItYourself")) {
            homeFragment.startActivity(new Intent(homeFragment.getActivity(), HowtoUseActivity.class));
        } else {
            homeFragment.loadUrl(bookmark.url);
        }
    }

    public void onItemLongClick(Bookmark bookmark) {
        down_MainActivity activity = (down_MainActivity) homeFragment.getActivity();
        activity.mainMenuLayout.setVisibility(View.GONE);
        activity.editModeLayout.setVisibility(View.VISIBLE);
        homeFragment.setEditMode(true);
    }

    public void onItemDelete(Bookmark bookmark) {
        synchronized (homeFragment.lock) {
            Database.deleteBookmark(bookmark.url);
        }
        homeFragment.refreshLists();
    }
}
