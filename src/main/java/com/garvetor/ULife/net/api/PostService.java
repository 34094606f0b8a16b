package com.garvetor.ULife.net.api;

import com.google.gson.JsonObject;
import com.garvetor.ULife.net.model.ResponseServer;

import e.c.o;
import e.c.s;

import rx.d_2;

/**
 * Each call posts JSON to a relative ".htm" path, e.g. path "user/info" becomes "user/info.htm".
 */
public interface PostService {
    /**
     * Posts the body to "{path}.htm".
     *
     * @param path Path of the endpoint, inserted without encoding.
     */
    @o(a = "{path}.htm")
    d_2<ResponseServer> post(@s(a = "path", b = true) String path, @e.c.a_2 JsonObject body);
}
