/*
 * Checks that BaseViewPager's swipe switch decides whether it handles touches. With swiping on,
 * the pager consumes a down event; after setEnableSwipe(false), neither onTouchEvent nor
 * onInterceptTouchEvent takes it. The test runs on a plain Application, so the app's own
 * application class is not started.
 */
package com.drasavik.player.allformatvideo.hdv.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewPagerTest {

    @Test
    public void swipeSwitchDecidesWhetherThePagerTakesTouches() {
        BaseViewPager pager = new BaseViewPager(RuntimeEnvironment.getApplication(), null);
        // Two pages are given because ViewPager ignores touches when it has no adapter or an empty
        // one, which would make the first assertion fail for the wrong reason.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10) is reused for all three calls.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertTrue(pager.onTouchEvent(down));

        pager.setEnableSwipe(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }
}
