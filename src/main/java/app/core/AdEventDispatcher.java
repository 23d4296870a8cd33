package app.core;

import java.util.Set;

/**
 * Dispatches ad events to every bound AdEventHandler.
 */
public final class AdEventDispatcher extends ListenerSet<AdEventHandler> {
    public AdEventDispatcher(Set<Binding<AdEventHandler>> bindings) {
        super(bindings);
    }
}
