package app.core;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer indicator: a hamburger that turns into an arrow as progress goes from 0 to 1,
 * mirrored while the drawer is open. Setting mirrored or progress takes effect on invalidateSelf().
 */
public class IndicatorDrawable extends DrawerArrowDrawable {
    public boolean mirrored;
    public float progress;

    public IndicatorDrawable(Context context) {
        super(context);
    }

    @Override
    public void invalidateSelf() {
        setVerticalMirror(mirrored);
        setProgress(progress);
        super.invalidateSelf();
    }
}
