package com.pelribex.system.boss.http;

import android.util.Log;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.c;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;

import retrofit2.l;

public class GlztClient {

    private static volatile GlztClient instance;
    private BossService service;
    private GlztClient(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.a_2() {
            @Override
            public void a(String s) {
                Log.e("GLZTCClient","log:"+s);
                try {
                    //验证返回是否为json
                    new JsonParser().parse(s);
                    c.b(s);
                } catch (JsonSyntaxException e) {
                     c.b(s, new Object[0]);
                }
            }
        });
        logging.a(HttpLoggingInterceptor.Level.BODY);

        u client = new u.a_2()
                .a(logging)
                .a();

        service = new l.a_2()
                .a(baseUrl)
                .a(retrofit2.a.a.a_2.a())
                .a(retrofit2.adapter.rxjava.d.a())
                .a(client)
                .a()
                .a(BossService.class);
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
