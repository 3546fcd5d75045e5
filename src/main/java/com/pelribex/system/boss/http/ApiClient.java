package com.pelribex.system.boss.http;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.c;

import com.pelribex.system.boss.http.progress.ProgressInterceptor;
import com.pelribex.system.boss.http.progress.ProgressListener;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;

import retrofit2.l;

public class ApiClient {
    private FileService service;

    public ApiClient(String url,ProgressListener listener) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.a_2() {
            @Override
            public void a(String message) {
                try {
                    //验证返回是否为json
                    new JsonParser().parse(message);
                    c.b(message);
                } catch (JsonSyntaxException e) {

                }
            }
        });
        httpLoggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);

        u client;
        if(listener!=null){
            ProgressInterceptor interceptor=new ProgressInterceptor(listener);
            client=new u.a_2()
                    .a(httpLoggingInterceptor)
                    .a(interceptor)
                    .a();
        }else{
            client = new u.a_2()
                    .a(httpLoggingInterceptor)
                    .a();
        }

        service = new l.a_2()
                .a(url)
                .a(retrofit2.a.a.a_2.a())
                .a(retrofit2.adapter.rxjava.d.a())
                .a(client)
                .a()
                .a(FileService.class);
    }

    public FileService getService(){
        return service;
    }

}
