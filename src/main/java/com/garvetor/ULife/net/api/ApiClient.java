package com.garvetor.ULife.net.api;

import c.y;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garvetor.ULife.net.EncryptedParam;
import com.garvetor.ULife.net.crypto.PayloadCipher;
import com.garvetor.ULife.net.interceptor.GzipRequestInterceptor;
import com.garvetor.ULife.net.model.ResponseServer;
import com.garvetor.ULife.net.model.request.BaseRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util2.DebugLog2;

import e.a.a.e_2;
import e.m;

import java.util.concurrent.TimeUnit;

import rx.d.o;
import rx.d_2;

public class ApiClient {

    /**
     * Builds three services on one base URL. The two 30-second settings go on the first builder.
     * loggingClient is built from client.y() with a logging interceptor added. gzipClient is built
     * from loggingClient.y() with a gzip interceptor added.
     */
    private ApiClient() {
        y.a_2 builder = new y.a_2();
        builder.a(30L, TimeUnit.SECONDS);
        builder.b(30L, TimeUnit.SECONDS);
        y client = builder.c();

        // Client without interceptors for plain GET requests
        plainService = new m.a_2()
                .a(client)
                .a(e.b.a.a_2.a())
                .a(e_2.a())
                .a("https://merchant.example/appserver/")
                .a().a(GetService.class);

        c.b.a_2 loggingInterceptor = new c.b.a_2();
        loggingInterceptor.a(c.b.a_2.a_3.BASIC);
        y loggingClient = client.y().a(loggingInterceptor).c();
        loggingService = new m.a_2()
                .a(loggingClient)
                .a(e.b.a.a_2.a())
                .a(e_2.a())
                .a("https://merchant.example/appserver/")
                .a().a(PostService.class);

        GzipRequestInterceptor gzipInterceptor = new GzipRequestInterceptor();
        y gzipClient = loggingClient.y().a(gzipInterceptor).c();
        gzipService = new m.a_2()
                .a(gzipClient)
                .a(e.b.a.a_2.a())
                .a(e_2.a())
                .a("https://merchant.example/appserver/")
                .a().a(PostService.class);
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialisation runs it only once.
     */
    private static class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    private GetService plainService;
    private PostService loggingService;
    private PostService gzipService;

    /**
     * Same path as postGzip, but the request body is sent without compression.
     */
    public <T extends BaseResponse> d_2<T> post(String clt, String json, BaseRequest request, Class<T> responseClass) {
        return execute(loggingService, clt, json, request, responseClass);
    }

    public <T extends BaseResponse> d_2<T> postGzip(String clt, String json, BaseRequest request, Class<T> responseClass) {
        return execute(gzipService, clt, json, request, responseClass);
    }

    /**
     * The json argument becomes the endpoint path. clt and request are merged into one parameter,
     * and only its "payload" and "ver_sdk" fields are sent.
     */
    public <T extends BaseResponse> d_2<T> execute(PostService service,
                                                        String clt,
                                                        String json,
                                                        BaseRequest request,
                                                        Class<T> responseClass) {
        EncryptedParam param = new EncryptedParam(request.toIntegratedParam(clt));
        DebugLog2.error("request: " + param.plainText);

        JsonObject body = new JsonObject();
        body.addProperty("payload", param.payload);
        body.addProperty("ver_sdk", param.sdkVersion);

        return service.post(json, body)
                .r(new o<ResponseServer, T>() {
                    @Override
                    public T call(ResponseServer serverResponse) {
                        // A null server response maps to a null result rather than an error.
                        if(serverResponse == null) {
                            return null;
                        }
                        String body;
                        // An encrypted payload is decrypted with the same param that built the
                        // request. Without a payload, the response's toString() is parsed instead.
                        if(serverResponse.payload != null) {
                            body = PayloadCipher.decrypt(serverResponse.payload, param);
                        } else {
                            body = serverResponse.toString();
                        }
                        DebugLog2.error(responseClass.getSimpleName() + " : " + body);
                        return new Gson().fromJson(body, responseClass);
                    }
                });
    }

    /**
     * Only the GET service is exposed; POST calls go through post or postGzip.
     */
    public GetService getPlainService() {
        return plainService;
    }
}
