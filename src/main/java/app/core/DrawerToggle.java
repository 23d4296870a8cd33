/*
 * Keeps a navigation indicator drawable in step with a DrawerLayout. The drawer callbacks turn the
 * slide offset into indicator progress and switch the navigation content description between the
 * open and close strings. The constructor chooses an ActionBarDelegate, either a Toolbar wrapper
 * or one supplied by the activity, and that delegate applies those updates.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final ActionBarDelegate delegate;
    public final int closeRes;
    public final DrawerLayout drawerLayout;
    public final int openRes;
    public boolean isFlipped;
    public IndicatorDrawable indicatorDrawable;

    /**
     * With a toolbar, its navigation button also gets a click listener. Without a toolbar, the
     * activity must implement ActionBarProvider, or the cast throws ClassCastException.
     */
    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.isFlipped = false;
        if (toolbar != null) {
            this.delegate = new ToolbarActionBarDelegate(toolbar);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        } else {
            this.delegate = ((ActionBarProvider) activity).getDrawerToggleDelegate();
        }
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
        // The indicator takes the delegate's themed context, so the delegate has to be assigned
        // before this line.
        this.indicatorDrawable = new IndicatorDrawable(this.delegate.getActionBarThemedContext());
        this.delegate.getThemeUpIndicator();
    }

    /**
     * Drag and settle states are ignored; the indicator follows only slide, open and close events.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is clamped to 0..1, so an overshoot such as 1.05 is drawn as fully open.
        setIndicatorProgress(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setIndicatorProgress(1.0f);
        // Once the drawer is open the button closes it, so the close string describes it;
        // onDrawerClosed does the reverse.
        this.delegate.setActionBarDescription(this.closeRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setIndicatorProgress(0.0f);
        this.delegate.setActionBarDescription(this.openRes);
    }

    /**
     * The mirrored flag changes only at the ends: it turns on at exactly 1, turns off at exactly 0
     * and keeps its value in between. A drawer that is opened and then dragged back to 0.5
     * therefore stays mirrored until it fully closes. Each write invalidates the drawable only
     * when the value actually changes.
     */
    public final void setIndicatorProgress(float progress) {
        if (progress == 1.0f) {
            IndicatorDrawable drawable = this.indicatorDrawable;
            if (!drawable.mirrored) {
                drawable.mirrored = true;
                drawable.invalidateSelf();
            }
        } else if (progress == 0.0f) {
            IndicatorDrawable drawable = this.indicatorDrawable;
            if (drawable.mirrored) {
                drawable.mirrored = false;
                drawable.invalidateSelf();
            }
        }
        IndicatorDrawable drawable = this.indicatorDrawable;
        if (drawable.progress != progress) {
            drawable.progress = progress;
            drawable.invalidateSelf();
        }
    }

    public interface ActionBarProvider {
        ActionBarDelegate getDrawerToggleDelegate();
    }

    public interface ActionBarDelegate {
        void setActionBarUpIndicator(Drawable drawable, int i);

        boolean isNavigationVisible();

        Drawable getThemeUpIndicator();

        void setActionBarDescription(int i);

        Context getActionBarThemedContext();
    }

    public static class ToolbarActionBarDelegate implements ActionBarDelegate {
        public final CharSequence navigationDescription;
        public final Toolbar toolbar;
        public final Drawable navigationIcon;

        /**
         * Saves the toolbar's original icon and description so they can be returned or restored
         * later.
         */
        public ToolbarActionBarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
            this.navigationIcon = toolbar.getNavigationIcon();
            this.navigationDescription = toolbar.getNavigationContentDescription();
        }

        @Override
        public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
            this.toolbar.setNavigationIcon(upDrawable);
            // A resource id of 0 means no string, so the description saved at construction is
            // restored instead.
            if (contentDescRes == 0) {
                this.toolbar.setNavigationContentDescription(this.navigationDescription);
            } else {
                this.toolbar.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public boolean isNavigationVisible() {
            return true;
        }

        @Override
        public Drawable getThemeUpIndicator() {
            return this.navigationIcon;
        }

        @Override
        public void setActionBarDescription(int contentDescRes) {
            if (contentDescRes == 0) {
                this.toolbar.setNavigationContentDescription(this.navigationDescription);
            } else {
                this.toolbar.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public Context getActionBarThemedContext() {
            return this.toolbar.getContext();
        }
    }
}
