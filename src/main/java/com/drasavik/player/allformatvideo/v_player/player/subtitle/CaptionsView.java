/*
 * Text view for captions tied to a MediaPlayer given through setPlayer. While attached to a window
 * it keeps a self-reposting Runnable queued, which first runs 300 ms after attach and then every
 * 50 ms.
 */
package com.drasavik.player.allformatvideo.v_player.player.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CaptionsView extends AppCompatTextView implements Runnable {

    public MediaPlayer player;

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 300);
        setShadowLayer(6, 6, 6, Color.BLACK);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback on detach ends the repost loop, so the view stops being queued
        // once it leaves the window.
        removeCallbacks(this);
    }

    @Override
    public void run() {
        postDelayed(this, 50);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }


    public void setCaptionsViewLoadListener(LoadListener loadListener) {

    }

    public interface LoadListener {

    }
}
