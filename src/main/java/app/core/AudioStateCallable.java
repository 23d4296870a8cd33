/*
 * Builds a point-in-time AudioSnapshot when called: it reads call mode, music activity,
 * speakerphone state, ringer mode and the music and ring stream volumes from the AudioManager of
 * the host's context, then adds the app volume and mute flag returned through zzr.zzkw(). Each
 * call queries the service anew.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.gms.ads.internal.zzr;

import java.util.concurrent.Callable;

public final class AudioStateCallable implements Callable {

    public final AudioHost host;

    public AudioStateCallable(AudioHost host) {
        this.host = host;
    }

    @Override
    public final  Object call() {
        AudioManager audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        boolean isMusicActive = audioManager.isMusicActive();
        boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int ringerMode = audioManager.getRingerMode();
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float appVolume = zzr.zzkw().zzra();
        boolean appMuted = zzr.zzkw().zzrb();
        return new AudioSnapshot(mode, isMusicActive, isSpeakerphoneOn, musicVolume, ringerMode, ringVolume, appVolume, appMuted);
    }
}
