/*
 * Wraps ViewPager so page swiping can be turned off, through setEnableSwipe or the public
 * enableSwipe field, which both touch hooks read on each event.
 */
package com.drasavik.player.allformatvideo.hdv.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    public boolean enableSwipe = true;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with swiping off ViewPager never sees the event and child
        // views keep it.
        return this.enableSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.enableSwipe && super.onTouchEvent(ev);
    }

    public void setEnableSwipe(boolean swipe) {
        this.enableSwipe = swipe;
    }
}
