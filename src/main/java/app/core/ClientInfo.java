package app.core;

/**
 * The analytics ids of the app: instance id, its status and details, the id's origin, and the
 * timeout that applied when the status is TIME_OUT.
 */
public final class ClientInfo {
    public final String id;
    public final String status;
    public final String details;
    public final String origin;
    public final Long timeout;

    public ClientInfo(String id, String status, String details, String origin, Long timeout) {
        this.id = id;
        this.status = status;
        this.details = details;
        this.origin = origin;
        this.timeout = timeout;
    }
}
