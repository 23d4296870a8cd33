package app.core;

/** Confirms leaving the browser for the home page: closes the browser. */
public class MoveHomeConfirmListener implements DialogBase.DialogOkListener {
    public final HomeFragment homeFragment;

    public MoveHomeConfirmListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onOk(DialogBase sender, String option) {
        homeFragment.setBrowserVisible(false);
    }
}
