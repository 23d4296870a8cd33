package app.core;

import java.util.Map;

public final class LogEventListener implements EventListener<Object> {
    @Override
    public final void handleEvent(Object event, Map<String, String> extras) {
        String key = (String)extras.get("string");
        // String.valueOf turns a missing "string" extra into the text null.
        String str = String.valueOf(key);
        AdLogger.log(str.length() != 0 ? "Received log message: ".concat(str) : new String("Received log message: "));
    }
}
