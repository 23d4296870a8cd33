/*
 * Wraps the input stream in a JsonReader-backed result and fills its json field from the holder's
 * bundle, converted by zzr.zzkr().zzc. If that throws JSONException, the field is set to "{}". The
 * result is returned as an already completed future.
 */
package app.core;

import android.util.JsonReader;

import com.google.android.gms.ads.internal.zzr;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;

public final class JsonResponseConverter implements Converter {
    public final ExtrasHolder extrasHolder;

    public JsonResponseConverter(ExtrasHolder extrasHolder) {
        this.extrasHolder = extrasHolder;
    }

    @Override
    public final Future convert(Object obj) throws IOException {
        ExtrasHolder holder = this.extrasHolder;
        JsonResult result = new JsonResult(new JsonReader(new InputStreamReader((InputStream) obj)));
        try {
            result.json = zzr.zzkr().zzc(holder.bundle).toString();
        } catch (JSONException e) {
            result.json = "{}";
        }
        return FutureUtils.immediateFuture(result);
    }
}
