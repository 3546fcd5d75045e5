/*
 * Provides one process-wide BaseUrlService, created the first time the enum constant is touched.
 * Its OkHttp client logs each request and response line at body level. The Retrofit base URL is
 * read from a system property with a built-in default, so the property must be set before first
 * access to take effect.
 */
package com.pelribex.system.boss.http;

import android.util.Log;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * 用途: 获取baseurl
 */

public enum BaseUrlClient {
    INSTANCE;

    /**
     * System property that overrides the address service's base URL (default: the address named
     * below), e.g. to point the app at the stand-in server in stubs/server.
     */
    public static final String ADDRESS_PROPERTY = "glztc.address.url";

    private BaseUrlService mBaseUrlService;
    BaseUrlClient(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                // Each line goes to logcat first. The Logger call below then prints it again, as
                // formatted JSON when Gson parses it and as plain debug text otherwise.
                Log.e("BaseUrlClient","log:"+s);
                try {
                    //验证返回是否为json
                    new JsonParser().parse(s);
                    Logger.json(s);
                } catch (JsonSyntaxException e) {
                    Logger.d(s);
                }
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash, so an override value
        // must keep the trailing slash that the default has.
        mBaseUrlService = new Retrofit.Builder()
                .baseUrl(System.getProperty(ADDRESS_PROPERTY, "http://o2oapi.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(BaseUrlService.class);

    }

    public BaseUrlService getBaseUrlService(){
        return mBaseUrlService;
    }
}
