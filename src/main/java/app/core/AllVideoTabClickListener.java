/*
 * The bottom bar's all-videos button, which hands each click to the activity it was built with.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The bottom bar's all-videos button.
 */
public class AllVideoTabClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public AllVideoTabClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tab switch itself is done by down_MainActivity.
        activity.selectAllVideoTab();
    }
}
