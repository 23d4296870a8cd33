/*
 * Sets up process-wide state when the application starts. It publishes itself, its context, its
 * resources and the folder name in static fields. It then builds the database, the preferences and
 * the download manager, in that order, reads the SIM country and registers a connectivity
 * receiver. Other code reaches these objects through the static instance.
 */
package com.drasavik.player.allformatvideo.hdv;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.drasavik.player.allformatvideo.R;

import app.core.AppConstants;
import app.core.AppContextHolder;
import app.core.AppPreferences;
import app.core.DownloadSettings;
import app.core.AppResources;
import app.core.ConnectivityReceiver;
import app.core.AppDatabase;
import app.core.DownloadManager;

/**
 * The application: it opens the app database and the settings, then the download manager that
 * uses both, and follows the network for the screens.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static ConnectivityReceiver connectivityReceiver;

    public AppDatabase databaseHelper;
    public AppPreferences preferenceManager;
    public DownloadManager downloadHelper;
    public String simCountry;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.context = this;
        AppResources.resources = getResources();
        AppConstants.folderName = getString(R.string.app_name);
        databaseHelper = new AppDatabase(this);
        preferenceManager = new AppPreferences(this);
        // The download settings share the preferences object. This is set before the download
        // manager is built, so anything it reads from DownloadSettings while constructing is
        // already in place.
        DownloadSettings.prefs = preferenceManager.preferences;
        downloadHelper = new DownloadManager(this);
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the country is an empty string, not null.
        simCountry = telephony == null ? "" : telephony.getSimCountryIso();
        connectivityReceiver = new ConnectivityReceiver();
        // The receiver is registered on the application, so it stays for the whole process;
        // nothing here unregisters it.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
