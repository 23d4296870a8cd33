/*
 * Declares one form-encoded POST that sends an account name and returns the app list parsed as
 * AppList.
 */
package com.drasavik.player.allformatvideo.v_player.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<AppList> doGetAppList(@Field("account_name") String accountName);

}
