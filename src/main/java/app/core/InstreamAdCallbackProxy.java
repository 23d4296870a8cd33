/*
 * Binder proxy that reports in-stream ad events to a remote callback. onAdLoaded sends transaction
 * 1 with no arguments, and onAdError sends transaction 2 carrying the error code.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class InstreamAdCallbackProxy extends ParcelableProxyBase implements InstreamAdCallback {
    public InstreamAdCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
    }

    @Override
    public final void onAdLoaded() {
        sendTransaction(1, obtainParcel());
    }

    @Override
    public final void onAdError(int errorCode) {
        Parcel data = obtainParcel();
        // The error code is the only argument, written as a single int after whatever obtainParcel
        // prepared.
        data.writeInt(errorCode);
        sendTransaction(2, data);
    }
}
