package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The service that caches an ad's HTTP assets.
 */
public interface HttpAssetsCacheService extends IInterface {
    void requestAssetCache(StringArraysParcel request, AssetCallback callback) throws RemoteException;
}
