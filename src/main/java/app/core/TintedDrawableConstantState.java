/*
 * Holds the shareable state of a tinting drawable wrapper (the wrapped drawable's constant state,
 * tint list, tint mode and configuration flags) and creates new wrappers that share it.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Constant state of a tinting drawable wrapper.
 */
public final class TintedDrawableConstantState extends Drawable.ConstantState {
    public int configFlags;
    public Drawable.ConstantState wrappedState;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = TintDrawableWrapper.DEFAULT_MODE;

    /**
     * A null orig leaves the defaults: flags 0, no wrapped state, no tint list and DEFAULT_MODE.
     * Otherwise the fields are copied by reference, so both states share one tint list and one
     * wrapped state.
     */
    public TintedDrawableConstantState(TintedDrawableConstantState orig) {
        if (orig != null) {
            configFlags = orig.configFlags;
            wrappedState = orig.wrappedState;
            tintList = orig.tintList;
            tintMode = orig.tintMode;
        }
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        // API 21 and later get TintDrawableWrapperApi21; older versions get the base wrapper.
        if (Build.VERSION.SDK_INT >= 21) {
            return new TintDrawableWrapperApi21(this, res);
        }
        return new TintDrawableWrapper(this, res);
    }

    @Override
    public int getChangingConfigurations() {
        // Combines this wrapper's own flags with the wrapped state's. Example: configFlags 0x1 and
        // a wrapped state reporting 0x4 give 0x5; with no wrapped state, only configFlags is
        // returned.
        return configFlags | (wrappedState != null ? wrappedState.getChangingConfigurations() : 0);
    }
}
