/*
 * Nested-scrolling parent contract that adds to NestedScrollingParent2 an onNestedScroll overload
 * taking an extra int[] consumed argument.
 */
package app.core;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

public interface NestedScrollListener extends NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
