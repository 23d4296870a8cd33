/*
 * Opens the settings screen from the main activity when the bottom bar's menu button is tapped.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.drasavik.player.allformatvideo.hdv.Setting_Activity;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The bottom bar's menu button: opens the settings screen.
 */
public class MenuTabClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public MenuTabClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new Setting_Activity, with the main activity as the context.
        activity.startActivity(new Intent(activity, Setting_Activity.class));
    }
}
