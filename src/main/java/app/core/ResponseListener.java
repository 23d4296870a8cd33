package app.core;

/**
 * Told of an ad response's extras and of the response itself.
 */
public interface ResponseListener {
    void onExtras(ExtrasHolder extrasHolder);

    void onResponse(ResponseData response);
}
