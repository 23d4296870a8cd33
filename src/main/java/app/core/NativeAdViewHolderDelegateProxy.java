/*
 * Client-side Binder proxy for the ads SDK's native ad view holder delegate. Each method packs its
 * arguments into a parcel from obtainParcel and sends it through sendTransaction under a fixed
 * code.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeAdViewHolderDelegateProxy extends ParcelableProxyBase implements NativeAdViewHolderDelegate {
    public NativeAdViewHolderDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    @Override
    public final void attachAdViewHolder(IObjectWrapper view) {
        Parcel parcel = obtainParcel();
        parcel.writeStrongInterface(view);
        // Codes 3, 1 and 2 select attach, detach and ready on the remote side, so they must match
        // the remote stub's numbering.
        sendTransaction(3, parcel);
    }

    @Override
    public final void detachAdViewHolder(IObjectWrapper view) {
        Parcel parcel = obtainParcel();
        parcel.writeStrongInterface(view);
        sendTransaction(1, parcel);
    }

    @Override
    public final void notifyReady() {
        sendTransaction(2, obtainParcel());
    }
}
