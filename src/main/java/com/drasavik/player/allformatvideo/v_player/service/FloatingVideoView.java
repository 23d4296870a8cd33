/*
 * Plays a local video file in a small draggable window drawn over other apps, with its own touch
 * controls, as a started service. An "action.startforeground" intent reads the file path, resume
 * position, playlist data and video size from its extras and asks DummyNotification to go
 * foreground. It then inflates the overlay and wires every listener. Attaching the overlay creates
 * the surface, whose callback builds the MediaPlayer, and a delayed task seeks, starts playback
 * and requests audio focus. Two handlers share the work: one refreshes the progress text each
 * second and the other times control hiding and the start of playback. The close button, the stop
 * action and the full-view handoff all end in stopSelf, and onDestroy tears everything down.
 */
package com.drasavik.player.allformatvideo.v_player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import java.io.File;

import app.core.AppPrefs;
import app.core.FileUtils2;
import app.core.ServiceUtils;

/**
 * Acts as its own audio focus listener and surface callback, so focus changes and surface creation
 * arrive here directly.
 */
public class FloatingVideoView extends Service implements AudioManager.OnAudioFocusChangeListener, SurfaceHolder.Callback {

    public AudioManager audioManager;


    public View floatingView;
    public WindowManager windowManager;
    public MediaPlayer mediaPlayer;

    /**
     * Multiplier applied to the video's width and height for the window size. It is read from
     * preferences with a default of 1, and the plus and minus buttons keep it between 0.6 and 1.0
     * in steps of a tenth.
     */
    public float scaleFactor;
    public int playlistCount;
    /**
     * Path of the file that surfaceCreated opens and that the full-view button passes on to
     * MainActivity.
     */
    public String audioPath;
    /**
     * Playback position in milliseconds. It starts from the "Duration" extra and is refreshed when
     * the surface is recreated or the full-view button is pressed.
     */
    public int resumePosition;
    /**
     * Chooses the longer 1100 ms delay instead of 500 ms between preparation and start.
     */
    public boolean isFullHd=false;

    public SharedPreferences preferences;
    public AppPrefs appPrefs;
    public SurfaceHolder surfaceHolder;
    public float videoWidth;
    public float videoHeight;
    public RelativeLayout contentLayout;
    /**
     * Turns false only on a permanent focus loss, and the play button re-requests focus while it
     * is false.
     */
    public boolean hasAudioFocus = true;
    /**
     * Reset to false by hideControlsTask and set to true on completion, so the next tap after
     * either event takes the branch that matches what is on screen.
     */
    public boolean controlsHidden = false;
    /**
     * Set only when a focus loss paused playback, so a focus gain resumes that pause and never one
     * the user made.
     */
    public boolean pausedByFocusLoss = false;
    /**
     * Set only by the close button. onDestroy releases the audio effects only when it is true.
     */
    public boolean closedByUser = false;

    /**
     * Pauses a playing video when the system reports that audio is becoming noisy. It is
     * registered by the start action and unregistered in onDestroy.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
            }
        }
    };

    /**
     * Runs only updateTimeTask, so it can be cancelled without touching the delayed tasks.
     */
    public final Handler handler = new Handler();
    /**
     * Shared by hideControlsTask, hideTextsTask and startPlaybackTask. Each
     * removeCallbacksAndMessages(null) on it drops every one of them that is still pending.
     */
    public final Handler delayHandler = new Handler();

    /**
     * Reposts itself every 1000 ms as long as a player exists. startPlaybackTask posts it, and
     * onDestroy and a repeated start remove it.
     */
    public final Runnable updateTimeTask = new Runnable() {

        public void run() {
            if (mediaPlayer != null) {
                progressText.setText(FileUtils2.formatTime(mediaPlayer.getCurrentPosition(), false));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TextView progressText;
    public TextView forwardText;
    public TextView backText;
    public TextView durationText;


    public ImageButton closeButton;
    public Button playButton;
    public ImageButton fullViewButton;
    public ImageButton plusButton;
    public ImageButton minusButton;
    public ImageButton forwardButton;
    public ImageButton backwardButton;
    public ImageButton repeatButton;

    public Runnable hideControlsTask;
    public Runnable hideTextsTask;
    public Runnable startPlaybackTask;
    public Intent serviceIntent;
    public Integer playlistPosition = 0;
    public boolean fromOtherApp;


    /**
     * Returns early before the player exists. A gain restores full volume, undoing any ducking,
     * and resumes only a focus-caused pause. A permanent loss pauses playback and gives focus up,
     * while a transient loss only pauses. Ducking lowers the volume to a tenth.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mediaPlayer == null) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mediaPlayer.setVolume(1.0f, 1.0f);
                if (!mediaPlayer.isPlaying() && pausedByFocusLoss) {
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.svg_float_pause);
                    pausedByFocusLoss = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                hasAudioFocus = false;
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    pausedByFocusLoss = true;
                }
                // After giving focus up with hasAudioFocus false, the next play press requests
                // focus again.
                audioManager.abandonAudioFocus(this);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    pausedByFocusLoss = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }


    /**
     * The service is only started and never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        // Wrapped so that a destroy without a prior start action, where serviceIntent or the
        // receiver registration are missing, still reaches the player and window cleanup below.
        // audioManager is set only once playback has begun, so a close before then skips it.
        try {
            unregisterReceiver(noisyReceiver);
            if (audioManager != null) audioManager.abandonAudioFocus(this);
            serviceIntent.setAction(DummyNotification.ACTION_FLOAT_STOP_FORGROUND);
            startService(serviceIntent);
        } catch (Exception ignored) {
        }

        // The delayed tasks are stopped before the player is released, since startPlaybackTask
        // would otherwise call into a null player.
        handler.removeCallbacks(updateTimeTask);
        delayHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Effects are released only after the close button. Full view and the stop action leave
        // them in place.
        if (closedByUser && appPrefs.isEffectEnabled()) {
            ServiceUtils.releaseEffects();
        }

        // The overlay exists only if a start action ran.
        if (floatingView != null) windowManager.removeView(floatingView);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only the start and stop actions do anything, and any other action falls through to the
        // return. A repeated start rebuilds the window and player from the new extras.
        if (intent.getAction() != null && intent.getAction().equals("action.startforeground")) {
            appPrefs = new AppPrefs(this);
            // Kept so onDestroy can send the stop-foreground action to the same notification
            // service.
            serviceIntent = new Intent(this, DummyNotification.class);
            serviceIntent.setAction(DummyNotification.ACTION_FLOAT_START_FORGROUND);
            startService(serviceIntent);

            final IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(noisyReceiver, filter);

            // These extra keys differ from the ones sent to MainActivity by the full-view button
            // ("AudioPath", "duration").
            audioPath = intent.getStringExtra("audioPath");
            playlistPosition = intent.getIntExtra("position", 0);
            playlistCount = intent.getIntExtra("count", 0);
            fromOtherApp = intent.getBooleanExtra("isFromOtherApp", false);
            resumePosition = intent.getIntExtra("Duration", 0);
            videoWidth = intent.getFloatExtra("Width", 0);
            videoHeight = intent.getFloatExtra("Height", 0);
            isFullHd = intent.getBooleanExtra("is1080p",false);
            int windowType;
            // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, and older releases use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // Not focusable, so keys and touches outside the window go to the app beneath, and the
            // screen stays on while the window is shown.
            final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
            // With top-left gravity, x and y are offsets from that corner, which the drag handler
            // adds to. The window opens at (0, 100).
            windowParams.gravity = Gravity.TOP | Gravity.LEFT;

            windowParams.x = 0;
            windowParams.y = 100;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // A view left from an earlier start means its player, focus, tasks and window must go
            // before the new view replaces them. Preferences are loaded only on the first start
            // and reused afterwards.
            if (floatingView != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                try {
                    // audioManager is still null if playback never began, and the catch absorbs
                    // that.
                    audioManager.abandonAudioFocus(this);
                } catch (Exception ignored) {
                }
                handler.removeCallbacks(updateTimeTask);
                delayHandler.removeCallbacksAndMessages(null);
                windowManager.removeView(floatingView);
            } else {
                preferences = PreferenceManager.getDefaultSharedPreferences(this);
            }

            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_video_view, null);

            // For example, a 640×360 video at a stored 0.8 gives a 512×288 content area.
            scaleFactor = preferences.getFloat("ScaleFact", 1);

            contentLayout = floatingView.findViewById(R.id.relative_lyt);
            contentLayout.getLayoutParams().width = Math.round(videoWidth * scaleFactor);
            contentLayout.getLayoutParams().height = Math.round(videoHeight * scaleFactor);

            SurfaceView videoView = floatingView.findViewById(R.id.surf_view);
            // Attaching the view creates its surface, which triggers surfaceCreated and with it
            // the player.
            windowManager.addView(floatingView, windowParams);
            surfaceHolder = videoView.getHolder();
            surfaceHolder.addCallback(this);

            closeButton = floatingView.findViewById(R.id.close_btn);
            playButton = floatingView.findViewById(R.id.play_btn);
            fullViewButton = floatingView.findViewById(R.id.full_view);
            plusButton = floatingView.findViewById(R.id.plus);
            minusButton = floatingView.findViewById(R.id.minus);
            forwardButton = floatingView.findViewById(R.id.forward);
            repeatButton = floatingView.findViewById(R.id.repeat);
            backwardButton = floatingView.findViewById(R.id.backward);
            forwardText = floatingView.findViewById(R.id.forward_text);
            backText = floatingView.findViewById(R.id.back_text);

            durationText = floatingView.findViewById(R.id.duration);
            progressText = floatingView.findViewById(R.id.progress);

            // The exact comparisons work because the buttons only ever store values rounded to
            // tenths or clamped to 0.6 and 1. The button that cannot step further starts hidden.
            if (scaleFactor == 0.6f) minusButton.setVisibility(View.GONE);
            if (scaleFactor == 1f) plusButton.setVisibility(View.GONE);


            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each step is 0.1, counted in tenths so that each size is exactly a tenth.
                    // Reaching 1.0 clamps the value and brings back seek and repeat, which only
                    // appear at full size. The time texts appear from 0.7 up.
                    scaleFactor = Math.round(scaleFactor * 10 + 1) / 10f;
                    // From 0.9, round(9 + 1) / 10 gives 1.0 and this branch runs. From 0.7 the
                    // result is 0.8, so only the minus button reappears.
                    if (scaleFactor >= 1.0f) {
                        plusButton.setVisibility(View.GONE);
                        forwardButton.setVisibility(View.VISIBLE);
                        backwardButton.setVisibility(View.VISIBLE);
                        repeatButton.setVisibility(View.VISIBLE);
                        scaleFactor = 1f;
                    } else minusButton.setVisibility(View.VISIBLE);
                    if (scaleFactor >= 0.7f) {
                        durationText.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                    }
                    // Stored so the next window opens at the same size.
                    preferences.edit().putFloat("ScaleFact", scaleFactor).apply();

                    contentLayout.getLayoutParams().width = Math.round(videoWidth * scaleFactor);
                    contentLayout.getLayoutParams().height = Math.round(videoHeight * scaleFactor);
                    // The window must be re-laid out for the new content size to take effect.
                    windowManager.updateViewLayout(floatingView, windowParams);
                    // Restarts the 2-second auto-hide, so the controls stay visible while the user
                    // keeps pressing.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(hideControlsTask, 2000);
                }
            });

            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, from 0.7, round(7 - 1) / 10 gives 0.6, which clamps, hides
                    // minus and hides both time texts.
                    scaleFactor = Math.round(scaleFactor * 10 - 1) / 10f;
                    if (scaleFactor <= 0.6f) {
                        minusButton.setVisibility(View.GONE);
                        scaleFactor = 0.6f;
                    } else plusButton.setVisibility(View.VISIBLE);
                    if (scaleFactor == 0.6f) {
                        durationText.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                    }
                    preferences.edit().putFloat("ScaleFact", scaleFactor).apply();
                    // Seek and repeat exist only at full size, and any step down leaves full size.
                    backwardButton.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.GONE);
                    repeatButton.setVisibility(View.GONE);

                    contentLayout.getLayoutParams().width = Math.round(videoWidth * scaleFactor);
                    contentLayout.getLayoutParams().height = Math.round(videoHeight * scaleFactor);
                    windowManager.updateViewLayout(floatingView, windowParams);
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(hideControlsTask, 2000);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before stopSelf so that onDestroy sees it.
                    closedByUser = true;
                    stopSelf();
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.play_btn) {
                        // Focus is asked for again only after a permanent loss gave it up.
                        if (!hasAudioFocus) {
                            try {
                                if (audioManager != null) {
                                    audioManager.requestAudioFocus(
                                            FloatingVideoView.this,
                                            AudioManager.STREAM_MUSIC,
                                            AudioManager.AUDIOFOCUS_GAIN
                                    );
                                }
                                hasAudioFocus = true;
                            } catch (Exception ignored) {
                            }
                        }
                        if (mediaPlayer.isPlaying()) {
                            pausePlayback();
                        } else {
                            mediaPlayer.start();
                            playButton.setBackgroundResource(R.drawable.svg_float_pause);
                            pausedByFocusLoss = false;
                        }
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(hideControlsTask, 2000);
                    }
                }
            });

            fullViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captures the live position so the activity can continue from it.
                    if (mediaPlayer != null)
                        resumePosition = mediaPlayer.getCurrentPosition();
                    down_MainActivity.current = 1;

                    Intent intent = new Intent(FloatingVideoView.this, MainActivity.class);
                    intent.putExtra("AudioPath", audioPath);
                    intent.putExtra("duration", resumePosition);
                    intent.putExtra("position", playlistPosition);
                    intent.putExtra("count", playlistCount);
                    intent.putExtra("isFromOtherApp", fromOtherApp);
                    // Starting an activity from a service context requires a new task. The service
                    // then stops, so the overlay closes as the activity opens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    stopSelf();
                }
            });
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mediaPlayer != null) {
                        // Seeks 10 seconds ahead. The "forward" label shows for one second and the
                        // controls for two.
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(hideControlsTask, 2000);
                        // Clearing the queue also drops a pending hideTextsTask, so the label is
                        // rescheduled afresh below.
                        backText.setVisibility(View.GONE);
                        forwardText.setVisibility(View.VISIBLE);
                        delayHandler.postDelayed(hideTextsTask, 1000);
                    }
                }
            });

            backwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(hideControlsTask, 2000);
                        forwardText.setVisibility(View.GONE);
                        backText.setVisibility(View.VISIBLE);
                        delayHandler.postDelayed(hideTextsTask, 1000);
                    }
                }
            });

            repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The completion listener reads the looping state, so a looping video never
                    // flips the play icon at its end.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(hideControlsTask, 2000);
                    if (mediaPlayer.isLooping()) {
                        Toast.makeText(FloatingVideoView.this, "Repeat OFF", Toast.LENGTH_LONG).show();
                        mediaPlayer.setLooping(false);
                        repeatButton.setImageResource(R.drawable.float_repeat_off);
                    } else {
                        Toast.makeText(FloatingVideoView.this, "Repeat ON", Toast.LENGTH_LONG).show();
                        mediaPlayer.setLooping(true);
                        repeatButton.setImageResource(R.drawable.float_repeat_on);
                    }
                }
            });

            // Handles both dragging and tapping. DOWN records the window origin and the raw
            // pointer, and MOVE places the window at origin plus pointer displacement. UP counts
            // as a tap when both offsets stay under 10 px.
            floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float downRawX;
                private float downRawY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            initialX = windowParams.x;
                            initialY = windowParams.y;
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();

                            // Returning true on DOWN is what delivers the later MOVE and UP events
                            // to this listener.
                            return true;
                        case MotionEvent.ACTION_UP:

                            int Xdiff = (int) (event.getRawX() - downRawX);
                            int Ydiff = (int) (event.getRawY() - downRawY);
                            // For example, a press at (200, 300) released at (205, 303) gives
                            // differences of 5 and 3, which counts as a tap.
                            if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                                if (controlsHidden) hideControls();
                                else showControls();

                                delayHandler.removeCallbacksAndMessages(null);
                                delayHandler.postDelayed(hideControlsTask, 2000);
                                // The flag flips after every tap, so the next tap takes the other
                                // branch. While it is true the controls show and a tap hides them.
                                controlsHidden = !controlsHidden;
                            }

                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // For example, with the window at (0, 100) and a press at (200, 300),
                            // moving to (250, 340) places the window at (50, 140).
                            windowParams.x = initialX + (int) (event.getRawX() - downRawX);
                            windowParams.y = initialY + (int) (event.getRawY() - downRawY);
                            hideControls();
                            windowManager.updateViewLayout(floatingView, windowParams);

                            return true;
                    }
                    return false;
                }
            });


            // Resets the flag to false so the tap after an auto-hide shows the controls again.
            hideControlsTask = new Runnable() {
                @Override
                public void run() {
                    controlsHidden = false;
                    hideControls();
                }
            };
            hideTextsTask = new Runnable() {
                @Override
                public void run() {

                    forwardText.setVisibility(View.GONE);
                    backText.setVisibility(View.GONE);
                }
            };


            // Posted from onPrepared after the delay. It resumes at resumePosition, shows the
            // total time and controls, starts the progress ticker and schedules auto-hide, then
            // takes audio focus.
            startPlaybackTask = new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.seekTo(resumePosition);
                    mediaPlayer.start();

                    // The total time is followed by a separator, and progressText sits beside it.
                    durationText.setText(FileUtils2.formatTime(mediaPlayer.getDuration(), false) + "  /  ");
                    showControls();
                    handler.post(updateTimeTask);
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(hideControlsTask, 2000);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At a non-looping end it shows the play icon and the controls, and
                            // sets the flag so the next tap hides them.
                            if (!mediaPlayer.isLooping()) {
                                playButton.setBackgroundResource(R.drawable.svg_float_play);
                                controlsHidden = true;
                                showControls();
                            }
                        }
                    });
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    requestAudioFocus();
                }

            };

        } else if (intent.getAction() != null && intent.getAction().equals("action.stopforeground")) {

            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * Requests full focus on the music stream and marks focus as held once the call returns
     * without throwing.
     */
    private void requestAudioFocus() {

        try {
            if (audioManager != null) {
                audioManager.requestAudioFocus(
                        FloatingVideoView.this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                );
            }
            hasAudioFocus = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * The player must exist. Used by the noisy receiver, focus loss and the play button.
     */
    public void pausePlayback() {
        mediaPlayer.pause();
        playButton.setBackgroundResource(R.drawable.svg_float_play);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface replaces the player, which goes on from where the old one stood.
        if (mediaPlayer != null) {
            resumePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(FloatingVideoView.this, Uri.fromFile(new File(audioPath)));
        // A file the player cannot open closes the window.
        if (mediaPlayer == null) {
            stopSelf();
            return;
        }
        int sessionId = mediaPlayer.getAudioSessionId();
        // Effects attach to the new player's audio session, so each recreated player gets them
        // again.
        if (appPrefs.isEffectEnabled()) ServiceUtils.attachEffects(sessionId, this);

        if (appPrefs.getBoostLevel() > 0) {
            // For example, a stored level of 3 applies a boost of 6. The level is then stored as
            // -1, which fails the > 0 test, so later players skip the boost.
            ServiceUtils.applyBoost(sessionId, appPrefs.getBoostLevel() *2);
            appPrefs.setBoostLevel(-1);
        }
        // Any failure here is ignored, and playback continues on the player's default stream.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception ignored) {
        }
        // Routes the video output to the overlay's surface.
        mediaPlayer.setDisplay(surfaceHolder);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
              public void onPrepared(MediaPlayer mp) {

                  // Playback starts 1100 ms after preparation for 1080p video, and 500 ms after
                  // otherwise.
                  delayHandler.postDelayed(startPlaybackTask, isFullHd?1100:500);
              }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Hides every control and label, including the seek labels and the time texts.
     */
    public void hideControls() {
        closeButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        fullViewButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        backwardButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        forwardText.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);


    }

    /**
     * Close, play and full view always appear, and the rest depend on scaleFactor. Minus shows
     * above 0.6, the time texts from 0.7 and plus below 1. Seek and repeat show only at exactly
     * 1.0, so at 0.8 minus, plus and the times show. The seek labels are left untouched.
     */
    public void showControls() {
        closeButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        fullViewButton.setVisibility(View.VISIBLE);
        if (scaleFactor > 0.6f) minusButton.setVisibility(View.VISIBLE);
        if (scaleFactor >= 0.7f) {
            durationText.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }
        if (scaleFactor < 1.0f) plusButton.setVisibility(View.VISIBLE);
        if (scaleFactor == 1.0f) {
            forwardButton.setVisibility(View.VISIBLE);
            backwardButton.setVisibility(View.VISIBLE);
            repeatButton.setVisibility(View.VISIBLE);
        }
    }

}
