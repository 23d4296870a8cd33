/*
 * Binder proxy for the HTTP assets cache service. requestAssetCache writes its two arguments into
 * a fresh parcel and sends them as transaction 2 to the remote object.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class HttpAssetsCacheServiceProxy extends ParcelableProxyBase implements HttpAssetsCacheService {
    public HttpAssetsCacheServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
    }

    @Override
    public final void requestAssetCache(StringArraysParcel stringArraysParcel, AssetCallback assetCallback) throws RemoteException {
        Parcel data = obtainParcel();
        // The typed-object write records whether the parcel is null before its contents, so the
        // receiving side can rebuild it or see null.
        data.writeTypedObject(stringArraysParcel, 0);
        data.writeStrongInterface(assetCallback);
        try {
            // one-way call (flag 1), no reply parcel
            remote.transact(2, data, null, 1);
        } finally {
            // Recycling happens in finally, so the parcel goes back to the pool even when transact
            // throws RemoteException.
            data.recycle();
        }
    }
}
