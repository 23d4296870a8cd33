/*
 * Shows a splash screen that animates a text view, starts the mobile ads SDK, asks remote config
 * to fetch when a network is available, and records a link handed in by a share or view intent. It
 * then holds entry to down_MainActivity until storage permission is granted. onCreate calls
 * checkAndRequestPermissions, which either schedules the launch through navigateToMain or asks for
 * permission. onRequestPermissionsResult then schedules the launch, asks again or shows
 * showPermissionDialog, whose positive button opens the app's settings page. The flags
 * isPermission, isPause, isStopPause and returnedFromSettings are shared between these callbacks
 * and onPause/onResume, so that on return the activity checks again or reschedules the launch.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.google.android.gms.tasks.Tasks;

import app.core.AppState;
import app.core.ConfigFetchListener;
import core.ConfigFetchHandler;
import core.ConfigManager;
import core.ConfigSettings;
import core.FetchCallable;
import core.FetchResultMapper;
import core.RemoteConfig;
import core.RemoteConfigComponent;
import core.SetConfigSettingsCallable;

public class Splashscreen extends Activity {

    public RemoteConfig remoteConfig;
    /**
     * Link taken from a share or view intent in onCreate and handed to the main screen as the
     * "sv_link" extra; it stays null when neither intent shape matches.
     */
    public String sv_link;
    public Animation animSlideDown;
    public TextView textView;

    private static final int REQUEST_CODE_PERMISSIONS = 1;
    public boolean isReady;
    /**
     * Set just before the settings page is opened, so that onResume checks permissions again when
     * the user comes back.
     */
    public boolean returnedFromSettings = false;
    /**
     * The settings dialog is kept here so that showPermissionDialog can tell when one is already
     * on screen and does not stack a second.
     */
    public AlertDialog dialog;
    /**
     * Becomes true once permission is granted; onPause reads it to decide whether to suppress a
     * pending launch.
     */
    public boolean isPermission = false;
    /**
     * Makes the grant toast and the launch happen once, because onRequestPermissionsResult loops
     * once per requested permission and both may come back granted.
     */
    public boolean isShowing = false;
    /**
     * Counts rationale-type denials below API 30; see the trace in onRequestPermissionsResult.
     */
    public int deny_count = 0;
    /**
     * isStopPause is set only when a pause happens after permission was granted, and it blocks the
     * delayed launch while the activity is away.
     */
    public boolean isPause = false, isStopPause = false;
    /**
     * Static, so the count is kept across instances of this activity in the same process.
     */
    public static int permission_deny_count;
    /** Holds the one pending launch of the main screen. */
    public final Handler launchHandler = new Handler();


    /**
     * Shows a non-cancelable dialog only when none is showing. The positive button opens the app
     * details settings. The negative button opens a second dialog: its Yes shows this dialog again
     * on API 30+ or requests write permission below that, and its No finishes the activity.
     */
    public void showPermissionDialog(Context context, String title, String message,
                                     String positiveButton, String negativeButton) {
        if (this.dialog == null || !this.dialog.isShowing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Splashscreen.this);
                    builder.setMessage("Give permission to access all video audio and image").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The first dialog has already been dismissed by its button click, so
                            // the guard at the top lets it show again here.
                            if (Build.VERSION.SDK_INT >= 30) {
                                showPermissionDialog(Splashscreen.this, null, "You must allow Video to access photos, media and files on your device from Settings", "Settings", "Cancel");

                            } else {
                                ActivityCompat.requestPermissions(Splashscreen.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
                            }

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    alert.setCancelable(false);

                }
            });
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Must be set before startActivity so that the flag is already true when
                    // onResume runs on return.
                    returnedFromSettings = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The "package:" URI points the settings screen at this app's own details
                    // page.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            // Stored in the field before showing, so the isShowing guard sees it on later calls.
            this.dialog = builder.create();
            this.dialog.show();
            this.dialog.setCancelable(false);

        }
    }

    /**
     * Returns true and schedules the launch when both storage permissions are held, or on API
     * below 23, where no runtime grant exists. Otherwise it requests both permissions and returns
     * false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                isPermission = true;
                navigateToMain();
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, REQUEST_CODE_PERMISSIONS);
            return false;
        } else {
            navigateToMain();
            return true;
        }
    }

    /**
     * The empty body keeps the back button from leaving the splash; the user can leave only
     * through the dialog's No button or the scheduled launch.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > 18) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor bounds, so the
            // splash can draw behind the system bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView ( R.layout.activity_splash_screen );
        textView = findViewById(R.id.textView);

        TextView textView1 = findViewById(R.id.text11);
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        } );
        // Resets the shared ad flags; interstitialPending stays true until the launch runnable
        // clears it.
        AppState.appOpenAdShown = false;
        AppState.interstitialPending = true;

        animSlideDown = AnimationUtils.loadAnimation( this, R.anim.slidedown );
        textView.startAnimation( animSlideDown );

        // Remote config setup: apply settings, then fetch and activate
        if (AppState.isNetworkAvailable( this )) {
            ConfigManager configManager = ConfigManager.getInstance();
            configManager.checkNotDeleted();
            remoteConfig = configManager.components.get(RemoteConfigComponent.class).getRemoteConfig();
            ConfigSettings.Builder settingsBuilder = new ConfigSettings.Builder();
            // A zero fetch interval in the settings, applied asynchronously on the remote config
            // executor.
            settingsBuilder.fetchInterval = 0L;
            ConfigSettings configSettings = new ConfigSettings(settingsBuilder);
            Tasks.call(remoteConfig.executor, new SetConfigSettingsCallable(remoteConfig, configSettings));
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            long minimumInterval = fetchHandler.metadata.prefs.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL);
            // A stored 3600 with developer mode off gives 3600; with developer mode on it gives 0,
            // so the fetch is not throttled.
            long effectiveInterval = !fetchHandler.metadata.prefs.getBoolean("is_developer_mode_enabled", false) ? minimumInterval : 0L;
            // Reads the cached config, runs the fetch on the handler's executor with that
            // interval, maps a successful result, then reports to a listener registered against
            // this activity's lifecycle.
            fetchHandler.configCache.get()
                    .continueWithTask(fetchHandler.executor, new FetchCallable(fetchHandler, effectiveInterval))
                    .onSuccessTask(FetchResultMapper.INSTANCE)
                    .addOnCompleteListener(this, new ConfigFetchListener(this));
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Intent intent = getIntent ();
        Bundle bundle = getIntent ().getExtras ();
        // A share intent's text extra becomes the link.
        if (bundle != null && getIntent().getAction().equals(Intent.ACTION_SEND) && bundle.get ("android.intent.extra.TEXT") != null) {
            sv_link = bundle.get ("android.intent.extra.TEXT").toString ();
        }
        // Checked second, so for a view intent its data string overrides anything taken from the
        // share text.
        if (intent.getDataString() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            sv_link = getIntent().getDataString();
        }
        // The return value is not needed, because the outcome continues through navigateToMain or
        // the permission callback.
        checkAndRequestPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (isPermission) {
            // A launch posted earlier will see this flag when it fires and do nothing; onResume
            // reposts it.
            isStopPause = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int sdkVersion = Build.VERSION.SDK_INT;

        // An empty grantResults array, as with a cancelled request, is ignored.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0) {
            for (String permission : permissions) {
                // A rationale answer of true means the user denied without choosing never to be
                // asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    permission_deny_count++;
                    if (sdkVersion >= 30) {
                        showPermissionDialog(Splashscreen.this, null, "You must allow Video to access photos, media and files on your device from Settings", "Settings", "Cancel");
                    } else {
                        // Trace below API 30: deny_count goes from 0 to 1 with no action; at the
                        // next denial it goes from 1 to 2, write permission is requested again and
                        // the count drops back to 1.
                        int i = deny_count + 1;
                        deny_count = i;
                        if (i == 2 || i == 3) {
                            if (i == 3) {
                                return;
                            }
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
                            deny_count = 1;
                            returnedFromSettings = false;
                        }
                    }
                } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    // Skips the launch when the activity is already finishing, for example after
                    // the No button.
                    if (!isFinishing()) {
                        isPermission = true;
                        if (!isShowing) {
                            isShowing = true;
                            Toast.makeText(Splashscreen.this, "Permission granted", Toast.LENGTH_SHORT).show();
                            navigateToMain();
                        }
                    }
                } else if (sdkVersion >= 30) {
                    if (permission_deny_count >= 1) {
                        // After any earlier rationale denial, the settings dialog is offered; with
                        // none, write permission is requested once more.
                        if (grantResults[deny_count] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "Read and write storage is not allowed\uff01", Toast.LENGTH_SHORT).show();
                            showPermissionDialog(Splashscreen.this, null, "You must allow Video to access photos, media and files on your device from Settings", "Settings", "Cancel");
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
                    }
                } else {
                    // Below API 30, a permanent refusal can only be undone from the settings page.
                    showPermissionDialog(Splashscreen.this, null, "You must allow Video to access photos, media and files on your device from Settings", "Settings", "Cancel");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from settings, the check either schedules the launch or asks again, and the
        // settings flag is then cleared.
        if (returnedFromSettings) {
            if (!checkAndRequestPermissions()) {
                checkAndRequestPermissions();
                returnedFromSettings = false;
            } else {
                if (isPause) {
                    isPause = false;

                    returnedFromSettings = false;

                }
            }
        } else {
            // A launch suppressed by an earlier pause is rescheduled, with the full 6000 ms delay
            // again.
            if (isStopPause) {
                isStopPause = false;

                navigateToMain();
            }
        }
    }

    public void navigateToMain() {
        // Launch is delayed 6000 ms, and isStopPause is read when the runnable fires, not when it
        // is posted. A pause after permission was granted therefore cancels this launch, and
        // onResume posts a new one, which replaces any launch still pending.
        launchHandler.removeCallbacksAndMessages(null);
        launchHandler.postDelayed(new Runnable() {
            public void run() {
                if (!isStopPause) {
                    // Clears the pending-interstitial flag, hands sv_link to the main screen and
                    // finishes the splash so that back does not return to it.
                    AppState.interstitialPending = false;
                    Intent intent = new Intent(Splashscreen.this, down_MainActivity.class);
                    intent.putExtra("sv_link", sv_link);
                    startActivity(intent);
                    finish();
                }
            }
        }, 6000);
    }

}
