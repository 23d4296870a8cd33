package app.core;

import android.os.IInterface;

/**
 * The media content of a native ad across Binder.
 */
public interface AdMediaContent extends IInterface {
}
