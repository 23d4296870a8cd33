package app.core;

import android.content.Context;

/** The application context as static state, set when the app starts. */
public class AppContextHolder {
    public static Context context;

    public static Context getApplicationContext() {
        return context;
    }
}
