package com.pelribex.system.boss.http;

import com.pelribex.system.boss.http.model.BaseUrl;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.n;

import rx.b_2;

public interface BaseUrlService {

    @e
    @n(a = "ComGetService.htm?")
    b_2<BaseUrl> fetchBaseUrl(@c(a = "data",b = true) String entity);

}
