package app.core;

import android.os.Bundle;

/**
 * The extras bundle of an ad response.
 */
public final class ExtrasHolder {
    public final Bundle bundle;

    public ExtrasHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
