package app.core;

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
        AudioHost host = this.host;
        // "audio" is Context.AUDIO_SERVICE. Stream 3 is STREAM_MUSIC and stream 2 is STREAM_RING.
        AudioManager audioManager = (AudioManager) host.context.getSystemService("audio");
        int mode = audioManager.getMode();
        boolean isMusicActive = audioManager.isMusicActive();
        boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        int streamVolume = audioManager.getStreamVolume(3);
        int ringerMode = audioManager.getRingerMode();
        int streamVolume2 = audioManager.getStreamVolume(2);
        float appVolume = zzr.zzkw().zzra();
        boolean appMuted = zzr.zzkw().zzrb();
        // Argument order must match the AudioSnapshot constructor. The two stream volumes are both
        // ints and can be swapped without a compile error.
        return new AudioSnapshot(mode, isMusicActive, isSpeakerphoneOn, streamVolume, ringerMode, streamVolume2, appVolume, appMuted);
    }
}
