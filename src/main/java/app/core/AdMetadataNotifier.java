/*
 * Keeps ad metadata in one shared Bundle and notifies AdMetadataListeners. Each onMetadataChanged
 * call merges the incoming bundle into it, then has ListenerSet dispatch onAdMetadataChanged.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.ads.reward.AdMetadataListener;

import java.util.Set;

public final class AdMetadataNotifier extends ListenerSet<AdMetadataListener> implements AdMetadataCallback {
    public Bundle metadataBundle;

    public AdMetadataNotifier(Set<Binding<AdMetadataListener>> set) {
        super(set);
        this.metadataBundle = new Bundle();
    }

    @Override
    public final synchronized void onMetadataChanged(String key, Bundle bundle) {
        // putAll overwrites keys already present, so the latest value per key wins; the
        // synchronized method keeps one call's merge and dispatch from interleaving with
        // another's.
        this.metadataBundle.putAll(bundle);
        dispatch(AdMetadataListener::onAdMetadataChanged);
    }
}
