package com.garvetor.ULife.net.interceptor;

import c.ab;
import c.ac;
import c.ad;
import c.v;
import c.w;

import d.d_2;
import d.k;
import d.p;

import java.io.IOException;

/**
 * Compresses request bodies with gzip and marks them "Content-Encoding: gzip". Requests with no
 * body, or with an encoding already set, pass through unchanged, so a body is never compressed
 * twice.
 */
public class GzipRequestInterceptor implements v {
    @Override
    public ad a(v.a_2 chain) throws IOException {
        ab originalRequest = chain.a();
        if(originalRequest.d() == null || originalRequest.a("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }
        ab compressedRequest = originalRequest.f()
                .a("Content-Encoding", "gzip")
                .a(originalRequest.b(), gzipBody(originalRequest.d()))
                .d();
        return chain.a(compressedRequest);
    }

    private ac gzipBody(final ac body) {
        return new ac() {
            @Override
            public w a() {
                return body.a();
            }

            @Override
            public long b() throws IOException {
                // Length is unknown once compressed
                return -1;
            }

            @Override
            public void a(d_2 sink) throws IOException {
                // The body is written through the wrapper, which must be closed afterwards to
                // finish the stream.
                d_2 gzipSink = p.a(new k(sink));
                body.a(gzipSink);
                gzipSink.close();
            }
        };
    }
}
