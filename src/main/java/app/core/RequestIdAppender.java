/*
 * Writes the stored request ID into a request Bundle under "request_id", replacing any earlier
 * value for that key.
 */
package app.core;

import android.os.Bundle;

public final class RequestIdAppender implements Appender {
    public String requestId;

    public RequestIdAppender(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void append(Object obj) {
        ((Bundle) obj).putString("request_id", this.requestId);
    }
}
