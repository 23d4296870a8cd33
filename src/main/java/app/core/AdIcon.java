package app.core;

import android.os.IInterface;

/**
 * An image of a native ad (its icon or logo) across Binder.
 */
public interface AdIcon extends IInterface {
}
