/*
 * Four boolean state queries: ad open, playing, ready and muted.
 */
package app.core;

public interface StateFlags {
    boolean isAdOpen();

    boolean isPlaying();

    boolean isReady();

    boolean isMuted();
}
