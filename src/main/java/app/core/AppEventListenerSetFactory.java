/*
 * Builds a new AppEventDispatcher on every get(), over the set of listener bindings the wrapped
 * provider returns at that moment.
 */
package app.core;

import com.google.android.gms.ads.doubleclick.AppEventListener;

import java.util.Set;

public final class AppEventListenerSetFactory implements Provider {
    public final Provider<Set<Binding<AppEventListener>>> provider;

    @Override
    public final Object get() {
        return new AppEventDispatcher(this.provider.get());
    }

    public AppEventListenerSetFactory(Provider<Set<Binding<AppEventListener>>> provider) {
        this.provider = provider;
    }
}
