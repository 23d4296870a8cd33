package app.core;

import android.util.JsonReader;

/**
 * A JSON response: its reader and the JSON of its extras.
 */
public final class JsonResult {
    public final JsonReader reader;
    public String json;

    public JsonResult(JsonReader reader) {
        this.reader = reader;
    }
}
