package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * The module that supplies the context and SDK settings; activity is null outside an activity.
 */
public class ContextModule {
    public Activity activity;
    public Context context;
    public SdkConfig sdkConfig;
}
