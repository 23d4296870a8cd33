package app.core;

import android.os.IInterface;

/**
 * Told whether an instream ad loaded.
 */
public interface InstreamAdCallback extends IInterface {
    void onAdLoaded();

    void onAdError(int errorCode);
}
