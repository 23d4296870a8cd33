/*
 * Client-side binder proxy for an initialization callback. onInitializationStatus writes the
 * adapter status list into a parcel taken from the base class and sends it as transaction code 1
 * to the binder given to the constructor.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class InitializationCallbackProxy extends ParcelableProxyBase implements InitializationCallbackInterface {

    @Override
    public final void onInitializationStatus(List<AdapterStatusParcel> adapterStatusParcels) {
        Parcel parcel = this.obtainParcel();
        parcel.writeTypedList(adapterStatusParcels);
        this.sendTransaction(1, parcel);
    }

    public InitializationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

}
