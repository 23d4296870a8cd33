/*
 * Action for a ListenerSet that, whenever it is applied to a listener, calls that listener's
 * onResponse with the one response given at construction.
 */
package app.core;

/**
 * Hands one response to a listener.
 */
public final class ResponseCallback implements ListenerSet.Action<ResponseListener> {
    public final ResponseData response;

    public ResponseCallback(ResponseData response) {
        this.response = response;
    }

    @Override
    public void accept(ResponseListener listener) {
        listener.onResponse(response);
    }
}
