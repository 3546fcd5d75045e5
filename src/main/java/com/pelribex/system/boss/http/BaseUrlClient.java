package com.pelribex.system.boss.http;

import android.util.Log;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.c;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;

import retrofit2.l;

/**
 *
 * 用途: 获取baseurl
 */

public enum BaseUrlClient {
    INSTANCE;

    private BaseUrlService mBaseUrlService;
    BaseUrlClient(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.a_2() {
            @Override
            public void a(String s) {
                Log.e("BaseUrlClient","log:"+s);
                try {
                    //验证返回是否为json
                    new JsonParser().parse(s);
                    c.b(s);
                } catch (JsonSyntaxException e) {
                    c.a(s, new Object[0]);
                }
            }
        });
        logging.a(HttpLoggingInterceptor.Level.BODY);

        u client = new u.a_2()
                .a(logging)
                .a();
        mBaseUrlService = new l.a_2()
                .a("http://o2oapi.example/")
                .a(retrofit2.a.a.a_2.a())
                .a(retrofit2.adapter.rxjava.d.a())
                .a(client)
                .a()
                .a(BaseUrlService.class);

    }

    public BaseUrlService getBaseUrlService(){
        return mBaseUrlService;
    }
}
