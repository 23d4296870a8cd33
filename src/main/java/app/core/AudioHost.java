package app.core;

import android.content.Context;

/**
 * The context whose audio state a signal reads.
 */
public final class AudioHost {
    public final Context context;

    public AudioHost(Context context) {
        this.context = context;
    }
}
