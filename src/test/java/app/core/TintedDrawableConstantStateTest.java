/*
 * Checks TintedDrawableConstantState: its defaults when built from null, and that the copy
 * constructor shares the wrapped state and tint objects. It also checks how its changing
 * configurations combine with the wrapped state's, and what newDrawable builds.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TintedDrawableConstantStateTest {

    @Test
    public void copySharesTheWrappedStateAndTint() {
        // Built from null, the tint list is null and the mode defaults to SRC_IN.
        TintedDrawableConstantState orig = new TintedDrawableConstantState(null);
        assertNull(orig.tintList);
        assertSame(PorterDuff.Mode.SRC_IN, orig.tintMode);

        // A stub wrapped state that reports orientation changes and makes a red ColorDrawable.
        orig.wrappedState = new Drawable.ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new ColorDrawable(Color.RED);
            }

            @Override
            public int getChangingConfigurations() {
                return ActivityInfo.CONFIG_ORIENTATION;
            }
        };
        orig.tintList = ColorStateList.valueOf(Color.BLUE);
        orig.tintMode = PorterDuff.Mode.MULTIPLY;
        orig.configFlags = ActivityInfo.CONFIG_LOCALE;

        TintedDrawableConstantState copy = new TintedDrawableConstantState(orig);
        assertSame(orig.wrappedState, copy.wrappedState);
        // assertSame shows the references are shared, not cloned.
        assertSame(orig.tintList, copy.tintList);
        assertSame(PorterDuff.Mode.MULTIPLY, copy.tintMode);
        // The state's own flags are ORed with the wrapped state's, giving LOCALE | ORIENTATION.
        assertEquals(ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_ORIENTATION, copy.getChangingConfigurations());

        // The new drawable is a TintDrawableWrapperApi21 that returns this copy as its constant
        // state and wraps the drawable the wrapped state made.
        Drawable drawable = copy.newDrawable();
        assertTrue(drawable instanceof TintDrawableWrapperApi21);
        assertSame(copy, drawable.getConstantState());
        assertTrue(((TintDrawableWrapper) drawable).drawable instanceof ColorDrawable);
    }
}
