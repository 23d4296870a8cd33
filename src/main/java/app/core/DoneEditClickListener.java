package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The done button that ends the quick dial's edit mode.
 */
public class DoneEditClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public DoneEditClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDoneEditClick(v);
    }
}
