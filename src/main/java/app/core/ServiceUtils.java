package app.core;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;

/**
 * The audio effects the player and its services attach to a player's audio session: an equalizer,
 * a bass boost and a loudness boost. The shared service is the same effects on the output mix.
 */
public class ServiceUtils {
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static LoudnessEnhancer loudnessEnhancer;

    public static void startService() {
        attachEffects(0, null);
    }

    public static void stopService() {
        releaseEffects();
    }

    /** Replaces any effects in use by new ones on this audio session. */
    public static void attachEffects(int audioSessionId, Context context) {
        releaseEffects();
        try {
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
            bassBoost = new BassBoost(0, audioSessionId);
            bassBoost.setEnabled(true);
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            loudnessEnhancer.setEnabled(true);
        } catch (RuntimeException e) {
            // The device offers no such effect for this session.
            e.printStackTrace();
        }
    }

    /** Raises the loudness of this session by strength decibels (the gain is in millibels). */
    public static void applyBoost(int audioSessionId, int strength) {
        try {
            if (loudnessEnhancer == null) {
                loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                loudnessEnhancer.setEnabled(true);
            }
            loudnessEnhancer.setTargetGain(strength * 100);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void resetBoost() {
        if (loudnessEnhancer != null) loudnessEnhancer.setTargetGain(0);
    }

    public static void releaseEffects() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (loudnessEnhancer != null) loudnessEnhancer.release();
        equalizer = null;
        bassBoost = null;
        loudnessEnhancer = null;
    }
}
