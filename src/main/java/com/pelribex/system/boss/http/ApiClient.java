/*
 * Builds a Retrofit FileService whose OkHttp client logs each HTTP exchange at body level and,
 * when a listener is given, also runs a ProgressInterceptor built from that listener. The
 * constructor does all the wiring once. getService then returns the same proxy to every caller,
 * and the URL passed in is only the root that relative download paths resolve against.
 */
package com.pelribex.system.boss.http;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import com.pelribex.system.boss.http.progress.ProgressInterceptor;
import com.pelribex.system.boss.http.progress.ProgressListener;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private FileService service;

    public ApiClient(String url,ProgressListener listener) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    //验证返回是否为json
                    new JsonParser().parse(message);
                    // Lines that Gson cannot parse as JSON fall into the empty catch and are not
                    // printed, so only JSON bodies reach the logger.
                    Logger.json(message);
                } catch (JsonSyntaxException e) {

                }
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client;
        if(listener!=null){
            ProgressInterceptor interceptor=new ProgressInterceptor(listener);
            // Interceptors run in the order they are added, so logging sees the request before the
            // progress interceptor does and sees the response after it.
            client=new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(interceptor)
                    .build();
        }else{
            client = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
        }

        service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(FileService.class);
    }

    public FileService getService(){
        return service;
    }

}
