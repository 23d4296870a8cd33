package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The Progress tab's message handler: hands each message to the tab, which it holds weakly so that
 * a tab that is gone is not kept alive.
 */
public class DownloadStatusPresenter extends Handler {

    public interface Listener {
        void handleMessage(Message msg);
    }

    public final Context context;
    public WeakReference<Listener> listenerRef;

    public DownloadStatusPresenter(Context context, Listener listener) {
        super(Looper.getMainLooper());
        this.context = context;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        Listener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
