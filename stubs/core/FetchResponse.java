// Stand-in for the remote config client's fetch result (the Firebase client is not served): the values, and
// whether they were fetched now or came from the cache.
package core;

public final class FetchResponse {
    public final ConfigContainer container;
    public final boolean fetched;

    FetchResponse(ConfigContainer container, boolean fetched) {
        this.container = container;
        this.fetched = fetched;
    }
}
