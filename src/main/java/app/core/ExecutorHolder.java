package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Holds the executor that bound listeners and view clean-up run on: the main thread.
 */
public final class ExecutorHolder {
    public static final Executor executor = new Handler(Looper.getMainLooper())::post;
}
