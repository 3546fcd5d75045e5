package com.pelribex.system.boss.http;

import okhttp3.z;

import retrofit2.b.f;
import retrofit2.b.u;
import retrofit2.b.v;

import rx.b_2;

public interface FileService {

    @f
    @u
    b_2<z> download(@v String url);
}
