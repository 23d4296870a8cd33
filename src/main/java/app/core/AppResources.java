package app.core;

import android.content.res.Resources;

/** The app's resources as static state, set when the app starts. */
public class AppResources {
    public static Resources resources;

    public static String getString(int id) {
        return resources.getString(id);
    }
}
