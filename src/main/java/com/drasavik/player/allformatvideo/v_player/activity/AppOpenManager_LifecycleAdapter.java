package com.drasavik.player.allformatvideo.v_player.activity;

import app.core.AppLifecycle;
import app.core.CallLogger;
import app.core.LifecycleAdapter;
import app.core.LifecycleSource;

/*
 * Dispatches lifecycle events to the annotated handlers of AppOpenManager.
 */
public class AppOpenManager_LifecycleAdapter
implements LifecycleAdapter {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.mReceiver = appOpenManager;
    }

    /**
     * Each event reaches at most one handler. Events other than pause, resume and start are
     * ignored.
     */
    @Override
    public void callMethods(LifecycleSource owner, AppLifecycle.Event event, boolean onAny, CallLogger logger) {
        boolean hasLogger = logger != null;
        // Catch-all dispatch is skipped because no handler here listens to every event.
        if (onAny) {
            return;
        }
        if (event == AppLifecycle.Event.ON_PAUSE) {
            // When a logger is passed, the handler runs only if the logger approves the call by
            // its method name.
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                this.mReceiver.onPause();
            }
            return;
        }
        if (event == AppLifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
            }
            return;
        }
        if (event == AppLifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
