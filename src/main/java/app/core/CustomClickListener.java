package app.core;

import android.os.IInterface;

/**
 * Told when a custom template ad's asset is clicked.
 */
public interface CustomClickListener extends IInterface {
    void handleCustomClick(CustomTemplateAd ad, String assetName);
}
