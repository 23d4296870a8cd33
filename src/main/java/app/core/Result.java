/*
 * Holds the outcome of one Volley request: either a value with its cache entry, or a VolleyError,
 * with the other fields set to null.
 */
package app.core;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

public final class Result<T> {
    public final T value;
    public final Cache.Entry metadata;
    public final VolleyError failure;
    public boolean isConsumed;

    public Result (T value, Cache.Entry metadata) {
        this.isConsumed = false;
        this.value = value;
        this.metadata = metadata;
        this.failure = null;
    }

    public Result (VolleyError failure) {
        this.isConsumed = false;
        this.value = null;
        this.metadata = null;
        this.failure = failure;
    }
}
