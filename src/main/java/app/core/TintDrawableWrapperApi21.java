package app.core;

import android.content.res.Resources;

/**
 * From API 21 the wrapped drawable takes the tint list and mode itself.
 */
public class TintDrawableWrapperApi21 extends TintDrawableWrapper {
    public TintDrawableWrapperApi21(TintedDrawableConstantState state, Resources res) {
        super(state, res);
    }

    @Override
    public void applyTint() {
        drawable.setTintList(state.tintList);
        drawable.setTintMode(state.tintMode);
    }
}
