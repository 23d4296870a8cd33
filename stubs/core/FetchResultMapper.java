// Stand-in for the remote config client's fetch result mapping (the Firebase client is not served): a fetch's
// caller learns only that it succeeded.
package core;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FetchResultMapper implements SuccessContinuation<FetchResponse, Void> {
    public static final FetchResultMapper INSTANCE = new FetchResultMapper();

    @Override
    public Task<Void> then(FetchResponse response) {
        return Tasks.forResult(null);
    }
}
