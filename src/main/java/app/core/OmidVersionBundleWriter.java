/*
 * Writes the version given at construction into a Bundle under the key "omid_v"; with a null
 * version the bundle is left untouched.
 */
package app.core;

import android.os.Bundle;

public final class OmidVersionBundleWriter implements Appender {
    public final String version;

    public OmidVersionBundleWriter(String version) {
        this.version = version;
    }

    @Override
    public final void append(Object target) {
        String version;
        // The target must be a Bundle, or the cast throws ClassCastException.
        Bundle bundle = (Bundle) target;
        if ((version = this.version) == null) {
            return;
        }
        bundle.putString("omid_v", version);
    }
}
