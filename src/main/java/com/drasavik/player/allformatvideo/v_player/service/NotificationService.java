package com.drasavik.player.allformatvideo.v_player.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import java.io.File;

import app.core.AppPrefs;
import app.core.DownloadHelper;
import app.core.FileUtils2;
import app.core.ServiceUtils;

public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public AppPrefs appPrefs;
    public Boolean fromOtherApp;
    public MediaPlayer mediaPlayer;
    public Notification notification;
    public AudioManager audioManager;
    public Boolean hasAudioFocus = true;
    public Boolean userPaused;
    public String audioPath;
    public Boolean closedByUser = false;
    public float speed;
    public int resumePosition;
    public Boolean resumeOnFocusGain = false;
    public Integer position = 0;
    public int count;
    public DownloadHelper playlist;
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
            }
        }
    };

    public void stopService() {
        stopForeground(true);
        stopSelf();
    }

    public void pausePlayback() {

        mediaPlayer.pause();
        updateNotification();

    }

    public void updateNotification() {
        RemoteViews mRemoteViews_small = new RemoteViews(getPackageName(), R.layout.notification_bar);
        RemoteViews mRemoteViews_large = new RemoteViews(getPackageName(), R.layout.notification_bar_expanded);

        mRemoteViews_small.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        mRemoteViews_small.setViewVisibility(R.id.status_bar_album_art, View.GONE);

        Intent notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.play");
        PendingIntent pendingIntent_play = PendingIntent.getService(this, 0, notificationIntent, 0);

        notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.repeat");
        PendingIntent pendingIntent_repeat = PendingIntent.getService(this, 0, notificationIntent, 0);

        notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.closeforeground");
        PendingIntent pendingIntent_close = PendingIntent.getService(this, 0, notificationIntent, 0);

        notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.videoresume");
        PendingIntent pendingIntent_resume = PendingIntent.getService(this, 0, notificationIntent, 0);

        notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.jumpForward");
        PendingIntent pendingIntent_forward = PendingIntent.getService(this, 0, notificationIntent, 0);

        notificationIntent = new Intent(this, NotificationService.class);
        notificationIntent.setAction("action.jumpBackward");
        PendingIntent pendingIntent_backward = PendingIntent.getService(this, 0, notificationIntent, 0);

        mRemoteViews_small.setOnClickPendingIntent(R.id.status_bar_play, pendingIntent_play);
        mRemoteViews_large.setOnClickPendingIntent(R.id.status_bar_play, pendingIntent_play);

        mRemoteViews_small.setOnClickPendingIntent(R.id.status_bar_repeat, pendingIntent_repeat);
        mRemoteViews_large.setOnClickPendingIntent(R.id.repeat_btn, pendingIntent_repeat);

        mRemoteViews_small.setOnClickPendingIntent(R.id.close_Btn_note, pendingIntent_close);
        mRemoteViews_large.setOnClickPendingIntent(R.id.close_Btn_note, pendingIntent_close);

        mRemoteViews_large.setOnClickPendingIntent(R.id.forward_btn, pendingIntent_forward);
        mRemoteViews_large.setOnClickPendingIntent(R.id.backward_btn, pendingIntent_backward);

        mRemoteViews_small.setOnClickPendingIntent(R.id.status_bar_icon, pendingIntent_resume);
        mRemoteViews_large.setOnClickPendingIntent(R.id.status_bar_album_art, pendingIntent_resume);

        Bitmap audioIcon = ThumbnailUtils.createVideoThumbnail(audioPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        String fileTitle = Uri.parse(audioPath).getLastPathSegment();

        mRemoteViews_small.setImageViewBitmap(R.id.status_bar_icon, audioIcon);
        mRemoteViews_large.setImageViewBitmap(R.id.status_bar_album_art, audioIcon);
        mRemoteViews_small.setTextViewText(R.id.status_bar_track_name, fileTitle);
        mRemoteViews_large.setTextViewText(R.id.track_name, fileTitle);
        mRemoteViews_small.setTextViewText(R.id.status_bar_artist_name, "Osm Player");
        mRemoteViews_large.setTextViewText(R.id.duration, FileUtils2.formatTime(mediaPlayer.getDuration(), false));

        if (mediaPlayer.isPlaying()) {
            mRemoteViews_small.setImageViewResource(R.id.status_bar_play, R.drawable.pause_icon);
            mRemoteViews_large.setImageViewResource(R.id.status_bar_play, R.drawable.pause_icon);
        } else {
            mRemoteViews_small.setImageViewResource(R.id.status_bar_play, R.drawable.play_icon);
            mRemoteViews_large.setImageViewResource(R.id.status_bar_play, R.drawable.play_icon);
        }

        if (appPrefs.getRepeatMode() == 0) {
            mRemoteViews_small.setImageViewResource(R.id.status_bar_repeat, R.drawable.repeat_off_icon);
            mRemoteViews_large.setImageViewResource(R.id.repeat_btn, R.drawable.repeat_off_icon);
        } else if (appPrefs.getRepeatMode() == 1) {
            mRemoteViews_small.setImageViewResource(R.id.status_bar_repeat, R.drawable.repeat_on_icon);
            mRemoteViews_large.setImageViewResource(R.id.repeat_btn, R.drawable.repeat_on_icon);
        } else {
            mRemoteViews_small.setImageViewResource(R.id.status_bar_repeat, R.drawable.loop_all_icn);
            mRemoteViews_large.setImageViewResource(R.id.repeat_btn, R.drawable.loop_all_icn);
        }

        if (!fromOtherApp) {

            if (position == 0)
                mRemoteViews_large.setImageViewResource(R.id.backward_btn, R.drawable.no_previous_icon);
            else
                mRemoteViews_large.setImageViewResource(R.id.backward_btn, R.drawable.skip_to_beginning);

            if (position == count - 1)
                mRemoteViews_large.setImageViewResource(R.id.forward_btn, R.drawable.no_next_icon);
            else
                mRemoteViews_large.setImageViewResource(R.id.forward_btn, R.drawable.skip_next_icn);

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_CONTROLS = "101";

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_CONTROLS,
                    "Audio Controls",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            mChannel.setDescription("Needed to Control audio player");
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_CONTROLS).build();

        } else {
            notification = new Notification.Builder(this).build();
        }

        notification.contentView = mRemoteViews_small;
        notification.bigContentView = mRemoteViews_large;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.audio_icon;

        startForeground(101, notification);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                if (appPrefs.getRepeatMode() == 0) {
                    userPaused = true;
                    updateNotification();
                } else if (appPrefs.getRepeatMode() == 2) {
                    if (fromOtherApp || (position == count - 1))
                        updateNotification();
                    else
                        skipTrack(true);
                }

            }
        });

    }

    public void skipTrack(boolean direction) {
        if (fromOtherApp)
            return;
        if (!((direction && position < count - 1) || (!direction && position > 0)))
            return;
        if (mediaPlayer != null) {

            if (appPrefs.getBoostLevel() == -1) {
                ServiceUtils.resetBoost();
                appPrefs.setBoostLevel(-2);
            }

            position = direction ? position + 1 : position - 1;

            mediaPlayer.reset();
            try {
                audioPath = playlist.getPath(position);
                mediaPlayer.setDataSource(this, Uri.fromFile(new File(audioPath)));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(appPrefs.getRepeatMode() == 1);
                        mediaPlayer.start();
                        updateNotification();
                    }
                });
            } catch (Exception ex) {
                mediaPlayer.release();
                stopService();
            }
        } else {
            stopService();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mediaPlayer == null) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Raise audio volume
                mediaPlayer.setVolume(1.0f, 1.0f);

                // Resume if playback was paused by a focus loss
                if (!mediaPlayer.isPlaying() && resumeOnFocusGain) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        updateNotification();
                        resumeOnFocusGain = false;
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS: {
                // Abandon Focus
                hasAudioFocus = false;

                // Pause if audio playing and clear focus
                if (mediaPlayer.isPlaying() && !userPaused) {
                    pausePlayback();
                    resumeOnFocusGain = true;
                }

                audioManager.abandonAudioFocus(this);
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                // Pause Audio
                if (mediaPlayer.isPlaying() && !userPaused) {
                    pausePlayback();
                    resumeOnFocusGain = true;
                }
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                // Lower audio volume
                if (mediaPlayer.isPlaying() && !userPaused) {
                    mediaPlayer.setVolume(0.1f, 0.1F);
                }
                break;
            }

        }

    }


    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(noisyReceiver);
            audioManager.abandonAudioFocus(this);

            if (closedByUser && appPrefs.isEffectEnabled())
                ServiceUtils.releaseEffects();
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.getAction() != null) {
            if (intent.getAction().equals("action.startforeground")) {

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    stopForeground(true);
                } else {

                    appPrefs = new AppPrefs(this);
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

                    try {
                        if (audioManager != null)
                            /** requestAudioFocus(focusChangeListener, audioStream, durationHint); */
                            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                        hasAudioFocus = true;
                    } catch (Exception ignore) {
                    }

                    IntentFilter becomingNoisyFilter = new IntentFilter();
                    becomingNoisyFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                    registerReceiver(noisyReceiver, becomingNoisyFilter);

                }

                audioPath = intent.getStringExtra("audioPath");
                resumePosition = intent.getIntExtra("Duration", 0);
                speed = intent.getFloatExtra("Speed", 1.0f);
                position = intent.getIntExtra("position", 0);
                count = intent.getIntExtra("count", 0);
                fromOtherApp = intent.getBooleanExtra("isFromOtherApp", false);

                playlist = new DownloadHelper(this);

                //Play audio
                mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(audioPath)));
                // A file the player cannot open stops the service.
                if (mediaPlayer == null) {
                    stopService();
                    return Service.START_NOT_STICKY;
                }
                int audioSession = mediaPlayer.getAudioSessionId();

                if (appPrefs.isEffectEnabled())
                    ServiceUtils.attachEffects(audioSession, this);

                if (appPrefs.getBoostLevel() > 0) {
                    ServiceUtils.applyBoost(audioSession, appPrefs.getBoostLevel() * 2);
                    appPrefs.setBoostLevel(-1);
                }

                userPaused = false;

                mediaPlayer.seekTo(resumePosition);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(appPrefs.getRepeatMode() == 1);
                        updateNotification();
                    }
                });
            } else if (intent.getAction().equals("action.play")) {
                if (mediaPlayer != null) {
                    if (!hasAudioFocus) {
                        try {
                            /* requestAudioFocus(focusChangeListener, audioStream, durationHint);*/
                            if (audioManager != null)
                                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                            hasAudioFocus = true;
                        } catch (Exception ignore) {
                        }
                    }
                    userPaused = false;

                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        mediaPlayer.start();
                        updateNotification();
                    }
                } else {
                    stopService();
                }

            } else if (intent.getAction().equals("action.repeat")) {

                if (mediaPlayer != null) {
                    if (appPrefs.getRepeatMode() == 0) {
                        appPrefs.setRepeatMode(1);
                        mediaPlayer.setLooping(true);
                    } else if (appPrefs.getRepeatMode() == 1) {
                        appPrefs.setRepeatMode(2);
                        mediaPlayer.setLooping(false);
                    } else
                        appPrefs.setRepeatMode(0);

                    updateNotification();
                } else {
                    stopService();
                }

            } else if (intent.getAction().equals("action.jumpForward")) {
                skipTrack(true);
            } else if (intent.getAction().equals("action.jumpBackward")) {
                skipTrack(false);
            } else if (intent.getAction().equals("action.stopforeground")) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                    mediaPlayer.release();
                }
                audioManager.abandonAudioFocus(this);
                stopService();

            } else if (intent.getAction().equals("action.closeforeground")) {
                closedByUser = true;

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                    mediaPlayer.release();
                }

                stopService();

            } else if (intent.getAction().equals("action.videoresume")) {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                if (!km.inKeyguardRestrictedInputMode()) {
                    if (mediaPlayer != null) {
                        resumePosition = mediaPlayer.getCurrentPosition();
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }

                        mediaPlayer.release();

                        down_MainActivity.current = 1;

                        Intent intentNotif = new Intent(this, MainActivity.class);

                        intentNotif.putExtra("AudioPath", audioPath);
                        intentNotif.putExtra("duration", resumePosition);
                        intentNotif.putExtra("position", position);
                        intentNotif.putExtra("count", count);
                        intentNotif.putExtra("isFromOtherApp", fromOtherApp);
                        intentNotif.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentNotif);
                    }
                    stopService();
                }

            }

        }

        return Service.START_NOT_STICKY;
    }

}
