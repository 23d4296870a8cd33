/*
 * Animates a container's height between zero and a remembered full height by rewriting its layout
 * params on each frame. newHeightAnimator builds a 300 ms animator whose listeners keep animating
 * and expanded up to date. The constructor keeps an unfolding animator in expandAnimator, while
 * collapse either builds a fresh folding one or jumps straight to zero.
 */
package com.drasavik.player.allformatvideo.hdv.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A container that folds to zero height and unfolds back to the height its layout gives it.
 * expandAnimator unfolds it; collapse folds it, with or without animation.
 */
public class ExpandLayout extends FrameLayout {
    /**
     * Changes only when an animation ends or on an instant collapse, so it still holds the old
     * state while animating is true.
     */
    public boolean expanded = true;
    public boolean animating;
    /**
     * Stays 0 until the first setContentHeight call, which reads the height from the layout params
     * before overwriting it.
     */
    public int expandedHeight;
    public ValueAnimator expandAnimator;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandAnimator = newHeightAnimator(true);
    }

    public void collapse(boolean animate) {
        if (animate) {
            newHeightAnimator(false).start();
        } else {
            setContentHeight(0);
            expanded = false;
        }
    }

    public ValueAnimator newHeightAnimator(final boolean expand) {
        // Runs from 0 to 1 to unfold or from 1 to 0 to fold, and each value is a fraction of
        // expandedHeight.
        ValueAnimator animator = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With expandedHeight 400 and an animated value of 0.25, the height becomes 100
                // px.
                setContentHeight((int) (expandedHeight * (Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = expand;
            }
        });
        return animator;
    }

    public void setContentHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (expandedHeight == 0) {
            expandedHeight = params.height;
        }
        params.height = height;
        setLayoutParams(params);
    }
}
