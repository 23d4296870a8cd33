package app.core;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the app's analytics ids from the analytics SDK's object handed in, by reflection; with no
 * analytics object (the app carries no analytics SDK) nothing is available.
 */
public class AppIdSource {
    public final Object lock = new Object();
    public String appIdOrigin;
    public final Object analytics;

    public AppIdSource(Object analytics) {
        this.analytics = analytics;
    }

    public boolean isAvailable(Context context) {
        return analytics != null;
    }

    public String getId(Context context) {
        return fetch("getAppInstanceId", null, source -> AnalyticsCalls.call(source, "getAppInstanceId"));
    }

    public String getStatus(Context context) {
        return fetch("getAppInstanceIdStatus", null, source -> AnalyticsCalls.call(source, "getAppInstanceIdStatus"));
    }

    public String getDetails(Context context) {
        return fetch("getAppInstanceIdDetails", null, source -> AnalyticsCalls.call(source, "getAppInstanceIdDetails"));
    }

    /** The value call gives for the analytics object, or defaultValue when there is none or the call fails. */
    public String fetch(String methodName, String defaultValue, TaskChain.Function<Object, String> call) {
        if (analytics == null) {
            return defaultValue;
        }
        try {
            return call.apply(analytics);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Whether the app's analytics SDK can report where its app id comes from. */
    public static boolean isSupported(Context context) {
        try {
            Class<?> type = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            for (Method method : type.getMethods()) {
                if (method.getName().equals("getAppIdOrigin")) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            // no analytics SDK in the app
        }
        return false;
    }
}
