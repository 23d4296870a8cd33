package app.core;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.model.AppList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts the fetched list of the maker's other apps into down_MainActivity.appList; on a failure
 * or an empty answer the list stays as it was (empty).
 */
public class AppListCallback implements Callback<AppList> {
    public final down_MainActivity activity;

    public AppListCallback(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AppList> call, Response<AppList> response) {
        AppList body = response.body();
        if (body != null && body.getData() != null) {
            down_MainActivity.appList = body.getData();
        }
    }

    @Override
    public void onFailure(Call<AppList> call, Throwable t) {
    }
}
