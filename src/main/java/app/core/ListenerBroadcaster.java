/*
 * Implements ResponseListener by wrapping each call's argument in a callback object and handing it
 * to the inherited ListenerSet dispatch, built over the given listener bindings.
 */
package app.core;

import java.util.Set;

public final class ListenerBroadcaster extends ListenerSet<ResponseListener> implements ResponseListener {
    public ListenerBroadcaster(Set<Binding<ResponseListener>> set) {
        super(set);
    }

    @Override
    public final void onExtras(ExtrasHolder extrasHolder) {
        dispatch(new ExtrasCallback(extrasHolder));
    }

    @Override
    public final void onResponse(ResponseData response) {
        dispatch(new ResponseCallback(response));
    }
}
