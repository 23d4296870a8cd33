// Stand-in for Google Mobile Ads' internal util com.google.android.gms.ads.internal.util.zzj (play-services-ads
// 19.x is not served; its internal names are kept as the code calls them): the main-thread handler and the
// conversion of a Bundle into JSON.
package com.google.android.gms.ads.internal.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public final class zzj {
    public static final Handler zzeen = new Handler(Looper.getMainLooper());

    /** Each key of the bundle becomes a key of the object; nested bundles become objects, arrays and lists arrays. */
    public JSONObject zzc(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                json.put(key, toJson(value));
            }
        }
        return json;
    }

    private Object toJson(Object value) throws JSONException {
        if (value instanceof Bundle) {
            return zzc((Bundle) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            return new JSONArray(value);
        }
        return JSONObject.wrap(value);
    }
}
