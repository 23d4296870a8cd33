/*
 * Each get call wraps the set provider's current set of bindings in a new AdMetadataNotifier.
 * Nothing is cached between calls.
 */
package app.core;

import com.google.android.gms.ads.reward.AdMetadataListener;

import java.util.Set;

/**
 * Provides a notifier for the bound ad metadata listeners.
 */
public final class SetProviderWrapper implements Provider<Object> {

  public final Provider<Set<Binding<AdMetadataListener>>> setProvider;

  public SetProviderWrapper(Provider<Set<Binding<AdMetadataListener>>> setProvider) {
    this.setProvider = setProvider;
  }

  @Override
  public final Object get() {
    return new AdMetadataNotifier(setProvider.get());
  }
}
