/*
 * Sends a tap on the bottom bar's home button to the main activity's selectHomeTab.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The bottom bar's home button.
 */
public class HomeTabClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public HomeTabClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not used; every tap does the same.
        activity.selectHomeTab();
    }
}
