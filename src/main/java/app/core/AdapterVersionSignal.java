package app.core;

import android.os.Bundle;

/**
 * The adapter versions of a request, one bundle per adapter name.
 */
public final class AdapterVersionSignal {
    public final Bundle versions;
    public final Bundle extras;

    public AdapterVersionSignal(Bundle versions, Bundle extras) {
        this.versions = versions;
        this.extras = extras;
    }
}
