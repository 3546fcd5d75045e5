/*
 * A GET of any URL given per call, with the body streamed rather than buffered.
 */
package com.pelribex.system.boss.http;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileService {

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
