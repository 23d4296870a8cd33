package app.core;

import android.content.Context;

/**
 * The context the signal tasks hand to the methods they call.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
