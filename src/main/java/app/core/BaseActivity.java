/*
 * The base of the app's screens: onCreate copies the application, its preferences, resources and
 * shared download store into fields that subclasses use.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import android.content.res.Resources;

/** The app's screens: the application, its settings, resources and download store at hand. */
public class BaseActivity extends AppCompatActivity {
    public BaseApplication app;
    public AppPreferences appPreferences;
    public Resources resources;
    /**
     * The shared AppDatabase, which AppInitTask also holds as its lock.
     */
    public AppDatabase taskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (BaseApplication) getApplication();
        appPreferences = app.preferenceManager;
        resources = getResources();
        taskManager = app.databaseHelper;
        // The fields are filled before super.onCreate, so code run during it, such as restored
        // fragments, already finds them.
        super.onCreate(savedInstanceState);
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
