/*
 * Turns incoming binder calls for the custom-click listener interface into handleCustomClick
 * calls. Only transaction code 1 is handled, reading an ad binder and then a string; other codes
 * return false without reading the parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class CustomClickListenerStub extends BinderBase implements CustomClickListener {
    public CustomClickListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        CustomTemplateAd ad;
        if (binder == null) {
            ad = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            // An in-process binder yields its own CustomTemplateAd, while a remote one is wrapped
            // in a CustomTemplateAdProxy; a null binder passes null on.
            ad = localInterface instanceof CustomTemplateAd ? (CustomTemplateAd) localInterface : new CustomTemplateAdProxy(binder);
        }
        handleCustomClick(ad, data.readString());
        reply.writeNoException();
        return true;
    }
}
