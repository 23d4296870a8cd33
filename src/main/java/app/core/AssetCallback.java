package app.core;

import android.os.IInterface;

/**
 * Told the result of an asset cache request across Binder.
 */
public interface AssetCallback extends IInterface {
}
