/*
 * Handles an event message that carries eventName and eventId entries. After a check on the stored
 * context passes, it forwards the ID to the logging call that matches the name, on the ads utility
 * object.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.util.zzd;
import com.google.android.gms.ads.internal.zzr;

import java.util.Map;

public final class ScionEventLogger implements EventListener<Object> {
    public final Context context;

    public ScionEventLogger(Context context) {
        this.context = context;
    }

    @Override
    public final void onEvent(Object obj, Map<String, String> map) {
        // Returns without logging when the check on the context fails.
        if (!zzr.zzlp().p(this.context)) {
            return;
        }
        String eventName = map.get("eventName");
        String eventId = map.get("eventId");
        // Unknown or missing names are only written to the debug log.
        switch (String.valueOf(eventName)) {
            case "_aa":
                // Only "_aa" passes its own name along; the other two cases pass just the context
                // and the ID.
                zzr.zzlp().d(this.context, "_aa", eventId, null);
                return;
            case "_ac":
                zzr.zzlp().k(this.context, eventId);
                return;
            case "_ai":
                zzr.zzlp().l(this.context, eventId);
                return;
            default:
                zzd.zzeb("logScionEvent gmsg contained unsupported eventName");
                return;
        }
    }
}
