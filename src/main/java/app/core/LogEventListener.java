/*
 * Logs the event's "string" extra behind a fixed prefix. A missing extra is logged as "null",
 * because String.valueOf turns null into that text.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzd;

import java.util.Map;

public final class LogEventListener implements EventListener<Object> {
    @Override
    public final void onEvent(Object event, Map<String, String> extras) {
        String text = extras.get("string");
        String str = String.valueOf(text);
        zzd.zzeb(str.length() != 0 ? "Received log message: ".concat(str) : new String("Received log message: "));
    }
}
