/*
 * Gives each page fragment the shared app services when it attaches and inflates its layout when
 * its view is created. onAttach runs before onCreateView, so prefs, res, downloader and taskStore
 * are already set when onInitViews runs. findView reads the root view that onCreateView stored, so
 * it works only after inflation.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drasavik.player.allformatvideo.hdv.BaseApplication;

/**
 * The app's pages: each inflates getLayoutId(), then sets up its views in onInitViews, with the
 * screen, settings, resources, download manager and store at hand. The store is also the lock.
 */
public abstract class BaseFragment extends Fragment {
    public BaseActivity baseActivity;
    public AppPreferences prefs;
    public Resources res;
    public DownloadManager downloader;
    public AppDatabase taskStore;
    public Object lock;
    private View rootView;

    public abstract int getLayoutId();

    public void onInitViews(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity stays null when the host is not a BaseActivity, so subclasses that read it
        // must allow for that.
        if (context instanceof BaseActivity) baseActivity = (BaseActivity) context;
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        prefs = app.preferenceManager;
        res = context.getResources();
        downloader = app.downloadHelper;
        taskStore = app.databaseHelper;
        // Locking on the store object means fragments of the same application that synchronize on
        // lock share one monitor.
        lock = taskStore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before onInitViews runs, so that findView already works inside it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        onInitViews(savedInstanceState);
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
