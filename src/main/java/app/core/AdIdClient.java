package app.core;

import android.content.Context;

/**
 * Fetches the device's advertising id.
 */
public interface AdIdClient {
    Future<String> fetch(Context context, int flags);
}
