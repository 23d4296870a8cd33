package app.core;

/**
 * Calls on the analytics SDK's object, by the names of its methods.
 */
public final class AnalyticsCalls {

    public static String appIdOrigin(Object analytics) throws Exception {
        return call(analytics, "getAppIdOrigin");
    }

    static String call(Object analytics, String methodName) throws Exception {
        Object value = analytics.getClass().getMethod(methodName).invoke(analytics);
        return value == null ? null : value.toString();
    }
}
