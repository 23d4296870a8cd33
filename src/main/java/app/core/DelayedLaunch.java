/*
 * When run, posts a RejectTimeoutTask built from the state's callback, tracker and destroyable to
 * zzj.zzeen, to run 10000 ms (ten seconds) later.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzj;

public final class DelayedLaunch implements Runnable {
    public final State state;

    @Override
    public final void run() {
        zzj.zzeen.postDelayed(new RejectTimeoutTask(state.callback, state.tracker, state.destroyable), 10000);
    }

    public DelayedLaunch(State state) {
        this.state = state;
    }
}
