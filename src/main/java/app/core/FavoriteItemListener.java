package app.core;

/**
 * A most-visited row opens its page in the browser.
 */
public class FavoriteItemListener {
    public final HomeFragment homeFragment;

    public FavoriteItemListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void onItemClick(History history) {
        homeFragment.loadUrl(history.pageUrl);
    }
}
