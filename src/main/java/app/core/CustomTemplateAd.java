package app.core;

import android.os.IInterface;

/**
 * The internal custom template ad, local or across Binder.
 */
public interface CustomTemplateAd extends IInterface {
}
