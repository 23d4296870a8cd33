package app.core;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Attaches and detaches the view holder of a native ad, and is told when it is ready.
 */
public interface NativeAdViewHolderDelegate extends IInterface {
    void attachAdViewHolder(IObjectWrapper view);

    void detachAdViewHolder(IObjectWrapper view);

    void notifyReady();
}
