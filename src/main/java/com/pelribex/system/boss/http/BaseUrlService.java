/*
 * Declares one form POST to ComGetService.htm. The data field is sent as given, so callers must
 * URL-encode it themselves.
 */
package com.pelribex.system.boss.http;

import com.pelribex.system.boss.http.model.BaseUrl;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BaseUrlService {

    @FormUrlEncoded
    @POST("ComGetService.htm?")
    Observable<BaseUrl> fetchBaseUrl(@Field(value = "data", encoded = true) String entity);

}
