/*
 * Logs how long target has run, as the milliseconds between startTime and the moment this runnable
 * runs, tagged with target's canonical class name. The clock comes from zzr.zzky(), and the
 * message goes to zzd.zzeb.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzd;
import com.google.android.gms.ads.internal.zzr;

public final class SignalTimingRunnable implements Runnable {

    public final AdSignalSource target;
    public final long startTime;

    public final void run() {
        String className = target.getClass().getCanonicalName();
        long time = zzr.zzky().currentTimeMillis() - startTime;

        // String.valueOf turns a null canonical name, as for an anonymous or local class, into
        // "null". The capacity of 40 plus the name length covers the fixed text and the number.
        StringBuilder msg = (new StringBuilder(40+String.valueOf(className).length()))
                .append("Signal runtime : ")
                .append(className)
                .append(" = ")
                .append(time);
        String message = msg.toString();

        zzd.zzeb(message);
    }

    public SignalTimingRunnable(AdSignalSource target, long startTime) {
        this.target = target;
        this.startTime = startTime;
    }
}
