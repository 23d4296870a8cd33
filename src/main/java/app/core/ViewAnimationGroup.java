/*
 * Runs a group of view property animators as one unit. start applies the shared duration and
 * interpolator to each animator, attaches one listener proxy and starts them all. The proxy
 * reports a single start when the first animator begins and a single end once every animator has
 * ended. It then resets its counters and marks the group as not running.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewAnimationGroup {

    public boolean running;
    public ViewPropertyAnimatorListener listener;
    public Interpolator interpolator;
    /**
     * A negative duration leaves each animator's own duration unchanged.
     */
    public long duration = -1;

    /**
     * The end count is compared with this list's size, so the list must not change while the group
     * runs.
     */
    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    public final ViewPropertyAnimatorListenerAdapter listenerProxy = new ViewPropertyAnimatorListenerAdapter() {

        public boolean started;
        public int endedCount;

        @Override
        public void onAnimationStart(View view) {
            if(!started) {
                started = true;
                if(listener != null) {
                    // The listener receives null instead of a view, because the event covers the
                    // whole group.
                    listener.onAnimationStart(null);
                }
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            // Example: with three animators, the listener's end fires on the third onAnimationEnd,
            // not the first.
            if(++endedCount == animators.size()) {
                if(listener != null) {
                    listener.onAnimationEnd(null);
                }
                endedCount = 0;
                started = false;
                running = false;
            }
        }
    };

    public void cancel() {
        // Does nothing when not running; afterwards start can run again.
        if(!running) return;
        for(ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        running = false;
    }

    public void start() {
        // Ignored while running, so animators are not restarted midway.
        if(running) return;

        for(ViewPropertyAnimatorCompat animator : animators) {
            if(duration >= 0) animator.setDuration(duration);
            if(interpolator != null) {
                animator.setInterpolator(interpolator);
            }

            // The proxy is always attached: it clears running at the group's end and forwards
            // to the listener only when one is set.
            animator.setListener(listenerProxy);

            animator.start();
        }

        running = true;
    }

}
