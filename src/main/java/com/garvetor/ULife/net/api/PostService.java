package com.garvetor.ULife.net.api;

import com.google.gson.JsonObject;
import com.garvetor.ULife.net.model.ResponseServer;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Each call posts JSON to a relative ".htm" path, e.g. path "user/info" becomes "user/info.htm".
 */
public interface PostService {
    /**
     * Posts the body to "{path}.htm".
     *
     * @param path Path of the endpoint, inserted without encoding.
     */
    @POST("{path}.htm")
    Observable<ResponseServer> post(@Path(value = "path", encoded = true) String path, @Body JsonObject body);
}
