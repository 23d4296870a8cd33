/*
 * Wraps a drawable made from a shared constant state and tints it once, at construction. Drawing,
 * bounds, alpha, colour filter and opacity are passed to the wrapped drawable. When the state
 * wraps nothing, each of these becomes a no-op, except opacity, which reports transparent.
 * Subclasses override applyTint to change how the tint is put on.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PixelFormat;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a new drawable of the state's wrapped state, tinted with the state's tint list and mode.
 */
public class TintDrawableWrapper extends Drawable {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    public final TintedDrawableConstantState state;
    public final Drawable drawable;

    public TintDrawableWrapper(TintedDrawableConstantState state, Resources res) {
        this.state = state;
        // Each wrapper gets a new drawable from the wrapped state; it stays null when the state
        // wraps nothing.
        drawable = state.wrappedState != null ? state.wrappedState.newDrawable(res) : null;
        if (drawable != null) {
            // applyTint runs from this constructor, before any subclass constructor body, so an
            // override may use only state and drawable.
            applyTint();
        }
    }

    /** Below API 21 the tint is a colour filter of the tint list's default colour. */
    public void applyTint() {
        // With no tint list the drawable is left untinted.
        if (state.tintList != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(state.tintList.getDefaultColor(), state.tintMode));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
