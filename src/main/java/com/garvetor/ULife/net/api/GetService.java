/*
 * Retrofit GET calls to a URL given on each call; download streams the body instead of buffering
 * all of it in memory.
 */
package com.garvetor.ULife.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface GetService {
    @GET
    Observable<ResponseBody> get(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
