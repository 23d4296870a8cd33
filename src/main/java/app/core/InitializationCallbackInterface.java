package app.core;

import android.os.IInterface;

import java.util.List;

/**
 * Told the status of each mediation adapter once the ads SDK has started.
 */
public interface InitializationCallbackInterface extends IInterface {
    void onInitializationStatus(List<AdapterStatusParcel> adapterStatusParcels);
}
