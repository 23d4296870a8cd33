package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/** The zoom button: the next zoom mode (fit, fill, stretch), named on the button, kept shown 2 s more. */
public class ZoomClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ZoomClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.zoomButton.setText(activity.videoPlayer.nextZoomMode());
        activity.delayHandler.removeCallbacks(activity.hideZoomRunnable);
        activity.delayHandler.postDelayed(activity.hideZoomRunnable, 2000);
    }
}
