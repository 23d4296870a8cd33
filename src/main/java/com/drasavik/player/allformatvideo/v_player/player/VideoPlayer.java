/*
 * Wraps a MediaPlayer that draws on a SurfaceView and adds its own seek bar, controls, loading
 * indicator and touch gestures. setSource resets the player and prepares it asynchronously.
 * onPrepared then sets prepared, fills the seek bar and hands control to the VideoPlayerListener,
 * which decides when to play. A shared Handler runs a 500 ms progress loop during playback and
 * hides the controls after 2 s, and onDetachedFromWindow clears both handlers and releases the
 * player. The prepared flag gates every call into the player, and the surface callbacks attach or
 * detach the display as the surface comes and goes.
 */
package com.drasavik.player.allformatvideo.v_player.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.player.subtitle.CaptionsView;

import app.core.AppPrefs;
import app.core.FileUtils2;
import app.core.VideoPlayerListener;

/**
 * The player view of MainActivity: a MediaPlayer drawing on a SurfaceView, with its own toolbar,
 * controls, loading indicator and resume panel. It reports media events and control taps to its
 * VideoPlayerListener and leaves the decisions (when to play, what prev/next load, how far a
 * double tap seeks) to it. Every method is safe before a source is set.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /** Zoom modes cycled by the zoom button: fit inside the view, fill it (cropped), stretch to it. */
    public static final String[] ZOOM_MODES = {"FIT", "FILL", "STRETCH"};

    /**
     * Created on the first setSource and reused for later sources. On detach it is released and
     * set to null, so the next setSource builds a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next setSource or detach. While it is false, position
     * and duration return 0, seekTo returns early and start returns false.
     */
    public boolean prepared = false;
    /**
     * Carries progressRunnable and hideControlsRunnable, and every pending post on it is dropped
     * on detach.
     */
    public Handler handler = new Handler();
    /**
     * Like handler, it is emptied in onDetachedFromWindow.
     */
    public final Handler resumeHandler = new Handler();
    public Runnable hideControlsRunnable, progressRunnable, hideResumeRunnable;
    public View playPauseButton, previousButton, nextButton, resumePanel, resumeView;
    /**
     * Previous and next taps reach the listener only when playlistEnabled is true and the matching
     * disabled flag is false.
     */
    public boolean previousDisabled = false, nextDisabled = false, playlistEnabled = false;
    /**
     * setBrightness writes to window only while hasWindow is true, so window must be set before
     * this flag is raised.
     */
    public boolean hasWindow = false;
    public Window window;
    public AppPrefs prefs;

    private VideoPlayerListener callback;
    private final Toolbar toolbar;
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private final View controls, loading;
    private final SeekBar seekBar;
    private final TextView positionText, durationText;
    private final CaptionsView captionsView;
    private final GestureDetector gestureDetector;
    /**
     * fullScreen flips on each fullscreen tap and is passed to the listener. controlsShown mirrors
     * whether the controls are visible.
     */
    private boolean fullScreen = false, controlsShown = true;
    /**
     * zoomMode indexes ZOOM_MODES. videoWidth and videoHeight stay 0 until a video size with no
     * zero dimension arrives.
     */
    private int videoWidth, videoHeight, zoomMode = 0, loadingStyle;
    /**
     * Vertical scroll distance in pixels, gathered since the touch went down or since the last
     * brightness step.
     */
    private float brightnessDrag = 0;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = new AppPrefs(context);
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true);
        toolbar = findViewById(R.id.player_toolbar);
        surfaceView = findViewById(R.id.player_surface);
        controls = findViewById(R.id.player_controls);
        loading = findViewById(R.id.player_loading);
        seekBar = findViewById(R.id.player_seeker);
        positionText = findViewById(R.id.player_position);
        durationText = findViewById(R.id.player_duration);
        captionsView = findViewById(R.id.player_captions);
        playPauseButton = findViewById(R.id.player_play_pause);
        previousButton = findViewById(R.id.player_previous);
        nextButton = findViewById(R.id.player_next);
        resumePanel = findViewById(R.id.player_resume_panel);
        resumeView = findViewById(R.id.player_resume_text);
        surfaceView.getHolder().addCallback(this);
        seekBar.setOnSeekBarChangeListener(this);
        // All six buttons share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.player_play_pause, R.id.player_previous, R.id.player_next,
                R.id.player_fullscreen, R.id.player_background, R.id.player_popup}) {
            findViewById(id).setOnClickListener(this);
        }
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        // Updates the seek bar and the position text, then posts itself again after 500 ms. It
        // stops rescheduling once playback is no longer running.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isPlaying()) return;
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                positionText.setText(FileUtils2.formatTime(position, false));
                handler.postDelayed(this, 500);
            }
        };
        hideResumeRunnable = new Runnable() {
            @Override
            public void run() {
                resumePanel.clearAnimation();
                resumePanel.setVisibility(GONE);
                resumeView.setVisibility(GONE);
            }
        };
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (callback != null) callback.onUiVisibilityChange(visibility);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down event as handled, so the view
                // receives the rest of the gesture. Each new gesture also restarts the drag count.
                brightnessDrag = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after a double tap has been ruled out, so a double tap never toggles
                // the controls.
                if (controlsShown) hideControls();
                else showControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Passes true for a tap on the right half of the view. The listener decides how
                // far to seek.
                if (callback != null) callback.onDoubleTapSeek(e.getX() > getWidth() / 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A vertical drag on the left half changes the brightness in steps of 1/16.
                if (e1 == null || e1.getX() > getWidth() / 2f || Math.abs(distanceY) < Math.abs(distanceX))
                    return false;
                // GestureDetector's distanceY is the previous Y minus the current Y, so dragging
                // upward raises the level.
                brightnessDrag += distanceY;
                // In a 1600 px tall view, a 100 px drag gives 100 * 16 / 1600 = 1 step. A shorter
                // drag truncates to 0 and keeps accumulating. Math.max prevents a division by zero
                // before layout.
                int steps = (int) (brightnessDrag * 16 / Math.max(getHeight(), 1));
                if (steps != 0) {
                    // Any leftover distance after a step is discarded: a 150 px drag yields one
                    // step and the count starts again from 0.
                    brightnessDrag = 0;
                    // Steps are added to the stored level, which is 7 when none is stored, and
                    // setBrightness clamps the sum.
                    setBrightness(prefs.preferences.getInt("brightness", 7) + steps);
                }
                return true;
            }
        });
    }

    public void setCallback(VideoPlayerListener callback) {
        this.callback = callback;
    }

    public void setLoadingStyle(int style) {
        loadingStyle = style;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setmTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Prepares the source without starting it; the listener starts play from onPrepared. */
    public void setSource(Uri source) {
        // The listeners and the caption view are wired up only once, when the player is first
        // created.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            captionsView.setPlayer(mediaPlayer);
        }
        // Cleared before reset so the guarded accessors return 0 while the new source prepares.
        prepared = false;
        handler.removeCallbacks(progressRunnable);
        loading.setVisibility(VISIBLE);
        try {
            // reset returns the player to its idle state, which setDataSource requires whether or
            // not a source was loaded before.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getContext(), source);
            // If no surface exists yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            loading.setVisibility(GONE);
            if (callback != null) callback.onError(this, e);
        }
    }

    public boolean isPlaying() {
        // The null check matters after detach, when mediaPlayer has been released and cleared.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Seeks within the video; a target outside it is clamped to its start or end. */
    public void seekTo(int position) {
        if (!prepared) return;
        // For a 60000 ms video, -5000 becomes 0 and 70000 becomes 60000.
        position = Math.max(0, Math.min(position, mediaPlayer.getDuration()));
        mediaPlayer.seekTo(position);
        // Updated here because progressRunnable runs only during playback, so a seek while paused
        // would otherwise leave the bar stale.
        seekBar.setProgress(position);
        positionText.setText(FileUtils2.formatTime(position, false));
    }

    /** Starts play and tells the listener that playback started. */
    public void play() {
        // onPlaybackStarted fires only when start succeeded, which requires a prepared source.
        // resume calls start without this report.
        if (start() && callback != null) callback.onPlaybackStarted(this);
    }

    /** Continues a paused video. */
    public void resume() {
        // Skips start when the video is already playing, so no extra onPlayStateChange is sent.
        if (!isPlaying()) start();
    }

    private boolean start() {
        if (!prepared) return false;
        mediaPlayer.start();
        playPauseButton.setBackgroundResource(R.drawable.ic_pause);
        // Removing before posting keeps a single progress loop running, even when start is called
        // during playback.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        // Hides the controls 2 s after play starts, but only if they are currently showing.
        if (controlsShown) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 2000);
        }
        if (callback != null) callback.onPlayStateChange(this, true);
        return true;
    }

    public void pause() {
        // Pausing while not playing does nothing and sends no callbacks.
        if (!isPlaying()) return;
        mediaPlayer.pause();
        playPauseButton.setBackgroundResource(R.drawable.ic_play);
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            callback.onPaused(this);
            callback.onPlayStateChange(this, false);
        }
    }

    public void showControls() {
        controls.setVisibility(VISIBLE);
        controlsShown = true;
        handler.removeCallbacks(hideControlsRunnable);
        // The auto-hide is scheduled only during playback, so the controls stay visible while
        // paused.
        if (isPlaying()) handler.postDelayed(hideControlsRunnable, 2000);
        if (callback != null) {
            callback.onPanelToggle(this, true);
            callback.onControlsVisibilityChange(this, true);
        }
    }

    public void hideControls() {
        controls.setVisibility(GONE);
        controlsShown = false;
        handler.removeCallbacks(hideControlsRunnable);
        if (callback != null) {
            callback.onPanelToggle(this, false);
            callback.onControlsVisibilityChange(this, false);
        }
    }

    /** Moves to the next zoom mode and returns its name. */
    public String nextZoomMode() {
        // Cycles through 0, 1, 2 and back to 0. From STRETCH, (2 + 1) % 3 = 0 returns FIT.
        zoomMode = (zoomMode + 1) % ZOOM_MODES.length;
        applyZoom();
        return ZOOM_MODES[zoomMode];
    }

    /** Sets the brightness step (0 to 16), stores it as "brightness" and applies it to the window. */
    public void setBrightness(int level) {
        // Each level is a sixteenth of screenBrightness: 8 gives 0.5 and 16 gives full brightness.
        // The level is stored even when no window is set.
        level = Math.max(0, Math.min(level, 16));
        prefs.preferences.edit().putInt("brightness", level).apply();
        if (hasWindow) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = level / 16.0F;
            window.setAttributes(attributes);
        }
    }

    private void applyZoom() {
        // Waits until both the video size and the view's width are known. onVideoSizeChanged and
        // onSizeChanged call it again later.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0) return;
        // The cast requires the surface's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (zoomMode == 2) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            float scaleX = (float) getWidth() / videoWidth, scaleY = (float) getHeight() / videoHeight;
            // For a 1080 x 1080 view and a 1920 x 1080 video, scaleX is 0.5625 and scaleY is 1.
            // FIT takes the smaller scale, giving 1080 x 608. FILL takes the larger, giving 1920 x
            // 1080, which the view crops.
            float scale = zoomMode == 0 ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the surface's params change after the current layout pass instead of inside
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                applyZoom();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.player_play_pause) {
            if (isPlaying()) pause();
            else play();
        } else if (callback == null) {
            return;
        } else if (id == R.id.player_previous) {
            if (playlistEnabled && !previousDisabled) callback.onPrevious(this);
        } else if (id == R.id.player_next) {
            if (playlistEnabled && !nextDisabled) callback.onNext(this);
        } else if (id == R.id.player_fullscreen) {
            fullScreen = !fullScreen;
            callback.onToggleFullScreen(this, fullScreen);
        } else if (id == R.id.player_background) {
            callback.onBackgroundPlay(this, true);
        } else if (id == R.id.player_popup) {
            callback.onOverlayToggle(this, true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags trigger a seek. setProgress calls made by the code pass fromUser as
        // false, so they don't loop back into seekTo.
        if (fromUser) seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Keeps the controls visible while the thumb is dragged. onStopTrackingTouch schedules the
        // hide again during playback.
        handler.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (isPlaying()) handler.postDelayed(hideControlsRunnable, 2000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loading.setVisibility(GONE);
        // The seek bar's range is the duration in milliseconds, so its progress equals the
        // playback position.
        seekBar.setMax(mp.getDuration());
        seekBar.setProgress(0);
        positionText.setText(FileUtils2.formatTime(0, false));
        durationText.setText(FileUtils2.formatTime(mp.getDuration(), false));
        // Passes the prepared size through onVideoSizeChanged so the zoom and the listener get it
        // immediately.
        onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
        // The listener decides from here whether to start playback.
        if (callback != null) callback.onPrepared(this);
    }

    /**
     * Reports the size scaled down to fit the screen, so that a float window made from it fits too,
     * with the video's and the screen's width/height ratios and the screen height.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero dimension is ignored and the last known size is kept.
        if (width == 0 || height == 0) return;
        videoWidth = width;
        videoHeight = height;
        applyZoom();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The factor never exceeds 1, so small videos are not enlarged. On a 1080 x 2340 screen, a
        // 1920 x 1080 video gives min(0.5625, 2.17) = 0.5625 and is reported as 1080 x 607.5, with
        // ratios 1.78 and 0.46 and height 2340.
        float fit = Math.min(1f, Math.min((float) metrics.widthPixels / width, (float) metrics.heightPixels / height));
        if (callback != null) callback.onVideoSizeChanged(this, width * fit, height * fit,
                (float) width / height, (float) metrics.widthPixels / metrics.heightPixels, metrics.heightPixels);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setBackgroundResource(R.drawable.ic_play);
        handler.removeCallbacks(progressRunnable);
        // The controls reappear at the end. With nothing playing, showControls schedules no
        // auto-hide.
        showControls();
        if (callback != null) {
            callback.onCompletion(this);
            callback.onPlayStateChange(this, false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loading.setVisibility(GONE);
        if (callback != null) callback.onError(this, new Exception("Playback error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loading.setVisibility(VISIBLE);
            if (callback != null) callback.onBufferingStarted(this);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loading.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A player created before the surface existed gets its display here.
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detaches the display so the player does not hold on to a destroyed surface.
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending runnable and message from each handler, so nothing
        // runs against the released player.
        handler.removeCallbacksAndMessages(null);
        resumeHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Needed because getCurrentPosition, getDuration and seekTo check only prepared, not the
        // player itself.
        prepared = false;
        super.onDetachedFromWindow();
    }
}
