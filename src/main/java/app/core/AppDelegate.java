/*
 * Declares the activity-level hooks a concrete delegate must implement: content views, action bar,
 * menu inflation, lifecycle callbacks, title and window features. A few hooks have empty or fixed
 * defaults, so subclasses need not override them. It also keeps a static list of weak references
 * to delegates, guarded by a shared lock.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {

	/**
	 * removeDelegate holds this lock for the whole scan, so the list is not changed under its
	 * iterator.
	 */
	public static final Object lock = new Object();
	/**
	 * Weak references let a delegate be garbage-collected without first being removed;
	 * removeDelegate purges the cleared entries.
	 */
	public static final ObjectArrayList<WeakReference<AppDelegate>> activeDelegates = new ObjectArrayList<>(0);

	// drops the given delegate and any references that were already cleared
	public static void removeDelegate(AppDelegate delegate) {
		synchronized (lock) {
			Iterator<WeakReference<AppDelegate>> iterator = activeDelegates.iterator();
			while (iterator.hasNext()) {
				AppDelegate next = iterator.next().get();
				if (next == delegate || next == null) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void attachBaseContext(Context context) {
	}

	public abstract <T extends View> T findViewById(int i);

	public abstract ActionBar getSupportActionBar();

	/**
	 * Returns -100 unless a subclass overrides it.
	 */
	public int getLocalNightMode() {
		return -100;
	}

	public abstract MenuInflater getMenuInflater();

	public abstract DrawerToggle.ActionBarDelegate getDrawerToggleDelegate();

	public abstract void setupViews();

	public abstract void onCreate(Bundle bundle);

	public abstract void onPostCreate(Bundle bundle);

	public abstract void addContentView(View view);

	public abstract void addContentViewWithParams(View view, ViewGroup.LayoutParams layoutParams);

	public abstract void setContentView(int layoutResId);

	public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

	public abstract void invalidateOptionsMenu();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onSaveInstanceState(Bundle bundle);

	public abstract void onDestroy();

	public abstract void setSupportActionBar(Toolbar toolbar);

	public abstract void setTitle(CharSequence charSequence);

	public abstract void onPostResume();

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setTheme(int i) {
	}

	public abstract void onConfigurationChanged(Configuration configuration);

	public abstract boolean requestWindowFeature(int i);
}
