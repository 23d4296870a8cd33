/*
 * Click listener that forwards every click to the held MainActivity's onBackPressed, so any view
 * can act as a back button.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

public class BackPressClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackPressClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
