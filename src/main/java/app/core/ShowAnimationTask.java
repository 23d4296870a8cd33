/*
 * A Runnable that makes the fragment's start-download button visible and plays the scale-up
 * animation on it. The animation is wrapped in an AnimationSet that shares its interpolator.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.drasavik.player.allformatvideo.R;

public class ShowAnimationTask implements Runnable {

    public final BrowserFragment fragment;

    public ShowAnimationTask(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final BrowserFragment fragment = this.fragment;
        // Touches views, so it must run on the main thread. Visibility is set first, so the button
        // is drawn while it scales.
        fragment.startDownloadButton.setVisibility(View.VISIBLE);
        final Animation scale = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.scale_up);
        final AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(scale);
        fragment.startDownloadButton.startAnimation(animation);
    }
}
