package app.core;

import android.os.IInterface;

/**
 * The video controller of a native ad across Binder.
 */
public interface AdVideoController extends IInterface {
}
