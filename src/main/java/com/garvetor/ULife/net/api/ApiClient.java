/*
 * Sends JSON requests to one server through Retrofit and RxJava and turns the replies into
 * response models. One instance, created lazily on first use, builds three services that share the
 * timeouts and base URL: a plain GET service and two POST services, one of which also gzips the
 * request body. execute wraps the request and transaction code in an EncryptedParam and posts only
 * its payload and SDK version. A map step then decrypts the reply's payload with that same param
 * and parses the text with Gson into the caller's class.
 */
package com.garvetor.ULife.net.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garvetor.ULife.net.EncryptedParam;
import com.garvetor.ULife.net.crypto.PayloadCipher;
import com.garvetor.ULife.net.interceptor.GzipRequestInterceptor;
import com.garvetor.ULife.net.model.ResponseServer;
import com.garvetor.ULife.net.model.request.BaseRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util.DebugLog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class ApiClient {
    /**
     * The lender's server; the system property "ulife.server" (e.g. "http://127.0.0.1:8080/appserver/")
     * points the app at another one, such as the stand-in in stubs/server/lending.
     */
    public static final String BASE_URL = System.getProperty("ulife.server", "https://merchant.example/appserver/");

    /**
     * Builds three services on one base URL. The two 30-second settings go on the first builder.
     * loggingClient is built from client.newBuilder() with a logging interceptor added. gzipClient is built
     * from loggingClient.newBuilder() with a gzip interceptor added.
     */
    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // Client without interceptors for plain GET requests
        plainService = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(GetService.class);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // newBuilder keeps the 30-second timeouts and shares the first client's connection pool,
        // so the derived clients do not open separate pools.
        OkHttpClient loggingClient = client.newBuilder().addInterceptor(loggingInterceptor).build();
        loggingService = new Retrofit.Builder()
                .client(loggingClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(PostService.class);

        GzipRequestInterceptor gzipInterceptor = new GzipRequestInterceptor();
        // Application interceptors run in the order they were added, so the logging interceptor
        // sees the request before the gzip interceptor compresses it.
        OkHttpClient gzipClient = loggingClient.newBuilder().addInterceptor(gzipInterceptor).build();
        gzipService = new Retrofit.Builder()
                .client(gzipClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(PostService.class);
    }

    /**
     * The JVM initializes this holder class, and so builds the one ApiClient, only on the first
     * getInstance call. Class initialization makes that thread-safe without locks.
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
     * Posts through the logging client and leaves the body uncompressed; postGzip below differs
     * only in compressing it.
     */
    public <T extends BaseResponse> Observable<T> post(String transCode, String path, BaseRequest request, Class<T> responseClass) {
        return execute(loggingService, transCode, path, request, responseClass);
    }

    public <T extends BaseResponse> Observable<T> postGzip(String transCode, String path, BaseRequest request, Class<T> responseClass) {
        return execute(gzipService, transCode, path, request, responseClass);
    }

    /**
     * The path is the endpoint. transCode and request are merged into one parameter,
     * and only its "payload" and "ver_sdk" fields are sent.
     */
    public <T extends BaseResponse> Observable<T> execute(PostService service,
                                                        String transCode,
                                                        String path,
                                                        BaseRequest request,
                                                        Class<T> responseClass) {
        // The param is kept for the map step below, because the reply is decrypted with it.
        EncryptedParam param = new EncryptedParam(request.toIntegratedParam(transCode));
        DebugLog.error("request: " + param.plainText);

        JsonObject body = new JsonObject();
        body.addProperty("payload", param.payload);
        body.addProperty("ver_sdk", param.sdkVersion);

        // Nothing is sent until the returned Observable is subscribed, and the map runs on each
        // emitted ResponseServer.
        return service.post(path, body)
                .map(new Func1<ResponseServer, T>() {
                    @Override
                    public T call(ResponseServer serverResponse) {
                        // A null reply passes through to the subscriber's onNext as null.
                        if(serverResponse == null) {
                            return null;
                        }
                        String body;
                        if(serverResponse.payload != null) {
                            body = PayloadCipher.decrypt(serverResponse.payload, param);
                        } else {
                            // Without a payload the reply is not decrypted, and its toString()
                            // text is handed to Gson instead.
                            body = serverResponse.toString();
                        }
                        DebugLog.error(responseClass.getSimpleName() + " : " + body);
                        // A new Gson is made for each reply. If Gson cannot parse the body into
                        // responseClass, it throws, and RxJava routes that to onError.
                        return new Gson().fromJson(body, responseClass);
                    }
                });
    }

    /**
     * Gives callers the GET service, which has neither the logging nor the gzip interceptor.
     */
    public GetService getPlainService() {
        return plainService;
    }
}
