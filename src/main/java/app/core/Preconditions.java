package app.core;

import android.os.Bundle;

/**
 * Static checks and helpers.
 */
public final class Preconditions {
    /** Throws NullPointerException with the message when reference is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The bundle stored under key, or a new empty one (the caller stores it). */
    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        Bundle child = bundle.getBundle(key);
        return child != null ? child : new Bundle();
    }
}
