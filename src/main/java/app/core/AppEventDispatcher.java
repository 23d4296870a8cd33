/*
 * Fans each app event out to every AppEventListener bound in the set it is built with, through
 * ListenerSet.
 */
package app.core;

import com.google.android.gms.ads.doubleclick.AppEventListener;

import java.util.Set;

/**
 * Passes each app event on to every bound AppEventListener.
 */
public final class AppEventDispatcher extends ListenerSet<AppEventListener> implements AppEventListener {
    public AppEventDispatcher(Set<Binding<AppEventListener>> bindings) {
        super(bindings);
    }

    @Override
    public void onAppEvent(String name, String data) {
        // Each listener gets the same name and data; the delivery order and its error handling are
        // ListenerSet.dispatch's.
        dispatch(listener -> listener.onAppEvent(name, data));
    }
}
