/*
 * Timeout action for a loading handshake. Under the owner's lock it leaves a tracker in state -1
 * or 1 alone. Otherwise it rejects the tracker, schedules destruction of the web view and logs the
 * rejection.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzd;

public final class RejectTimeoutTask implements Runnable {
    public final Callback owner;
    public final MessageTracker tracker;
    public final Destroyable webView;

    public RejectTimeoutTask(Callback callback, MessageTracker messageTracker, Destroyable destroyable) {
        owner = callback;
        tracker = messageTracker;
        webView = destroyable;
    }

    @Override
    public final void run() {
        // Holding the owner's lock serialises this check-and-reject with other code that locks the
        // same object.
        synchronized (owner.lock) {
            // States -1 and 1 make this run a no-op, so firing after the tracker reaches either
            // changes nothing.
            if (tracker.getState() == -1 || tracker.getState() == 1) {
                return;
            }
            tracker.reject();
            // Destruction is handed to the shared executor rather than run on this thread.
            ExecutorHolder.executor.execute(webView::destroy);
            zzd.zzeb("Could not receive loaded message in a timely manner. Rejecting.");
        }
    }
}
