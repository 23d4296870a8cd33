/*
 * Forwards every click on the attached view to the activity's onClearReadyClick, passing the
 * clicked view.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

public class MainActivityClickListener implements View.OnClickListener {

    public final down_MainActivity activity;

    public MainActivityClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClearReadyClick(v);
    }
}
