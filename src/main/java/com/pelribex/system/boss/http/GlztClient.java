/*
 * Lazily creates one shared BossService behind a double-checked-locking singleton, using an OkHttp
 * client that logs each exchange at body level. Only the base URL from the first getInstance call
 * is used. Later calls return the existing instance and ignore their argument, so the base URL
 * cannot be changed through getInstance afterwards.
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

public class GlztClient {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the
     * synchronized block.
     */
    private static volatile GlztClient instance;
    private BossService service;
    private GlztClient(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Log.e("GLZTCClient","log:"+s);
                try {
                    //验证返回是否为json
                    new JsonParser().parse(s);
                    // Both branches call Logger.json, so the parse only decides which line is
                    // reached. Every line is also sent to logcat just above.
                    Logger.json(s);
                } catch (JsonSyntaxException e) {
                     Logger.json(s);
                }
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(BossService.class);
    }
    public static GlztClient getInstance(String baseUrl){
        if(instance==null){
            synchronized (GlztClient.class){
                if (instance==null){
                    instance=new GlztClient(baseUrl);
                }
            }
        }
        return instance;
    }

    public BossService getService(){
        return service;
    }
}
