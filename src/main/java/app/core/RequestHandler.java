package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's server requests on one Volley queue. A request's message comes back here with
 * its answer (arg1 1 and the reply in obj, or arg1 0 and the error) and goes on to the callback.
 */
public class RequestHandler extends Handler {
    public static RequestQueue requestQueue;
    /** The messages of the requests still under way. */
    public static final List<Message> pendingMessages = new ArrayList<>();

    public final BaseApplication app;
    public final AppPreferences preferences;
    public WeakReference<Callback> callbackRef;

    public RequestHandler(BaseApplication app, Callback callback) {
        super(Looper.getMainLooper());
        this.app = app;
        this.preferences = new AppPreferences(app);
        this.callbackRef = new WeakReference<>(callback);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(app.getApplicationContext());
        }
    }

    @Override
    public void handleMessage(Message message) {
        synchronized (pendingMessages) {
            pendingMessages.remove(message);
        }
        Callback callback = callbackRef == null ? null : callbackRef.get();
        if (callback != null) {
            callback.onRequestResult(message);
        }
    }

    public interface Callback {
        void onRequestResult(Message message);
    }

    /** One request: the Volley request that goes on the queue and the message its answer fills. */
    public static class Request {
        public com.android.volley.Request<String> volleyRequest;
        public Message message;
    }
}
