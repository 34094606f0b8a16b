package com.garvetor.ULife.net.api;

import c.ae;

import e.c.f;
import e.c.w;

import rx.d_2;

/**
 * Served by ApiClient.getPlainService, which is built on the client without logging or gzip
 * interceptors.
 */
public interface GetService {
    @f
    d_2<ae> get(@w String url);
}
