package app.core;

import com.google.android.gms.ads.internal.util.zzd;

public final class RejectTimeoutTask implements Runnable {
    public final Callback owner;
    public final MessageTracker message;
    public final Destroyable webView;

    public RejectTimeoutTask(Callback c, MessageTracker m, Destroyable w) {
        owner = c;
        message = m;
        webView = w;
    }

    @Override
    public final void run() {
        Callback c = owner;
        MessageTracker m = message;
        Destroyable w = webView;
        synchronized (c.lock) {
            if (m.getState() == -1 || m.getState() == 1) {
                return;
            }
            m.reject();
            ExecutorHolder.executor.execute(w::destroy);
            zzd.zzeb("Could not receive loaded message in a timely manner. Rejecting.");
        }
    }
}
