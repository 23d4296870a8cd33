/*
 * Started service that keeps the app in the foreground while a floating part or a main part asks
 * for it, with each part tracked by its own flag. It posts the notification when the first part
 * starts and stops foreground only when the last part stops. It cannot be bound, because onBind
 * returns null.
 */
package com.drasavik.player.allformatvideo.v_player.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.drasavik.player.allformatvideo.R;

public class DummyNotification extends Service {


    public static final String ACTION_FLOAT_START_FORGROUND = "action.floatstartforeground";
    public static final String ACTION_FLOAT_STOP_FORGROUND = "action.floatstopforeground";
    public static final String ACTION_MAIN_START_FORGROUND = "action.mainstartforeground";
    public static final String ACTION_MAIN_STOP_FORGROUND = "action.mainstopforeground";

    public Notification notification;
    /**
     * The flags live only as long as this instance; with START_NOT_STICKY, a killed service is not
     * recreated and the flags are not restored.
     */
    public boolean floatActive = false;
    public boolean mainActive = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void startForegroundNotification(){
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.dummy_notification_bar);
        // On O and later the channel is registered on every call, and registering an ID that
        // already exists does not add a second channel.
        String NOTIFICATION_CHANNEL_ID = "102";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Osm Player State";
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_MIN with no sound and no vibration keeps the required notification as
            // quiet as the platform allows.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);
            chan.setDescription("Needed to keep video player alive");
            chan.setSound(null, null);
            chan.setVibrationPattern(null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(chan);
            }
            notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).setVisibility(Notification.VISIBILITY_SECRET).build();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notification = new Notification.Builder(this).setPriority(Notification.PRIORITY_MIN).setVisibility(Notification.VISIBILITY_SECRET).build();
        }else{
            notification = new Notification.Builder(this).setPriority(Notification.PRIORITY_MIN).build();
        }

        // Assigning flags replaces any flags the builder set, leaving only the ongoing flag.
        notification.contentView = notificationView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.audio_icon;

        // startForeground needs a non-zero ID, and calling it again with 102 updates the same
        // notification.
        startForeground(102, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Example: main start posts the notification; float start then only sets floatActive; main
        // stop keeps the notification because floatActive is true; float stop finds both flags
        // false and stops the service.
        if(intent.getAction()!= null) {
            switch (intent.getAction()) {
                case ACTION_FLOAT_START_FORGROUND:
                    floatActive = true;
                    if(!mainActive){
                        startForegroundNotification();
                    }
                    break;
                case ACTION_FLOAT_STOP_FORGROUND:
                    floatActive = false;
                    if(!mainActive){
                        stopForeground(true);
                        stopSelf();
                    }
                    break;
                case ACTION_MAIN_START_FORGROUND:
                    mainActive = true;
                    if(!floatActive){
                        startForegroundNotification();
                    }
                    break;
                case ACTION_MAIN_STOP_FORGROUND:
                    mainActive = false;
                    if(!floatActive){
                        stopForeground(true);
                        stopSelf();
                    }
                    break;
            }
        }
        return START_NOT_STICKY;
    }
}
