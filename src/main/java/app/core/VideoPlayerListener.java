/*
 * Lists the callbacks a VideoPlayer makes to the screen that hosts it. Most of them carry the
 * player, so one listener can tell several players apart. onDoubleTapSeek and onUiVisibilityChange
 * are the exceptions.
 */
package app.core;

import com.drasavik.player.allformatvideo.v_player.player.VideoPlayer;

/**
 * What VideoPlayer tells its screen: media events and the taps on its controls.
 */
public interface VideoPlayerListener {

    void onPrepared(VideoPlayer player);

    void onToggleFullScreen(VideoPlayer player, boolean toFullScreen);

    void onPlaybackStarted(VideoPlayer player);

    void onPanelToggle(VideoPlayer player, boolean panelState);

    void onBackgroundPlay(VideoPlayer player, boolean toBackground);

    /**
     * Parameters run in this order: the video's width, height and frame ratio, then the screen's
     * ratio and height.
     */
    void onVideoSizeChanged(VideoPlayer player, float videoWidth, float videoHeight, float videoFrameRation,
                            float screenRatio, float screenHeight);

    void onOverlayToggle(VideoPlayer player, boolean toOverlay);

    /**
     * Failures arrive as the exception itself, together with the player that raised it.
     */
    void onError(VideoPlayer player, Exception error);

    void onControlsVisibilityChange(VideoPlayer player, boolean isVisible);

    void onDoubleTapSeek(boolean forward);

    void onPrevious(VideoPlayer player);

    void onNext(VideoPlayer player);

    void onUiVisibilityChange(int visibility);

    void onPaused(VideoPlayer player);

    void onCompletion(VideoPlayer player);

    void onPlayStateChange(VideoPlayer player, boolean isPlaying);

    void onBufferingStarted(VideoPlayer player);
}
