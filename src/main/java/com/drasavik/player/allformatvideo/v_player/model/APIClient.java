/*
 * Builds a Retrofit client that parses JSON with Gson over an OkHttp client. The client's
 * interceptor reads each response body in full before passing the response on. getResponseString
 * does that read on a copy of the buffered body, so Retrofit can still read the body afterwards.
 */
package com.drasavik.player.allformatvideo.v_player.model;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit getClient(){

        // Every getClient call builds a new OkHttpClient and a new Retrofit, and nothing is
        // cached.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        Response response = chain.proceed(request);
                        getResponseString(response);
                        return response;
                    }
                } )
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                // The base address is a setting (system property applist.base.url), defaulting to the maker's server.
                .baseUrl(System.getProperty("applist.base.url", "http://203.0.113.10/"))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClient)
                .build();

        return retrofit;

    }

    // Reads the body from a copy of the buffered source so the response stays consumable.
    public static String getResponseString(Response response) {
        String str;
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        try {
            // Requesting up to Long.MAX_VALUE bytes buffers the whole body. A read error is only
            // printed, and the steps below work on whatever was buffered.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset forName = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // A charset in the Content-Type header takes precedence, and UTF-8 is used when there
            // is no such header.
            forName = contentType.charset(Charset.forName("UTF-8"));
        }
        if (forName == null) {
            str = " ";
        } else {
            // Reading from a clone leaves the original buffer unread for the converter.
            str = buffer.clone().readString(forName);
        }
        return str;
    }
}
