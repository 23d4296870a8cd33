/*
 * An immutable record of the device's audio state at one moment plus the app's own ad volume and
 * mute flag; every field is final and set once by the constructor.
 */
package app.core;

/**
 * The device's audio state at one moment, and the app's own ad volume.
 */
public final class AudioSnapshot {
    public final int mode;
    public final boolean musicActive;
    public final boolean speakerphoneOn;
    public final int musicVolume;
    public final int ringerMode;
    public final int ringVolume;
    /**
     * appVolume and appMuted are the app's own settings, kept beside the device readings above.
     */
    public final float appVolume;
    public final boolean appMuted;

    public AudioSnapshot(int mode, boolean musicActive, boolean speakerphoneOn, int musicVolume, int ringerMode,
                         int ringVolume, float appVolume, boolean appMuted) {
        this.mode = mode;
        this.musicActive = musicActive;
        this.speakerphoneOn = speakerphoneOn;
        this.musicVolume = musicVolume;
        this.ringerMode = ringerMode;
        this.ringVolume = ringVolume;
        this.appVolume = appVolume;
        this.appMuted = appMuted;
    }
}
