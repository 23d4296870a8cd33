package app.core;

import android.view.View;

/** The most-visited list's clear button: forgets every visited site, then rebuilds the lists. */
public class ClearFavoriteClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public ClearFavoriteClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        synchronized (homeFragment.lock) {
            AppDatabase.database.delete("favorite", null, null);
        }
        homeFragment.refreshLists();
    }
}
