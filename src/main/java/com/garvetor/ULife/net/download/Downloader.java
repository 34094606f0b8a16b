/*
 * Fetches a URL through its own Retrofit client, with 30-second connect and read timeouts, and
 * streams the body straight into a file. download writes on the io thread and calls the listener
 * after every chunk and once more at the end. It then hands the file to the subscriber on the main
 * thread, and a write failure reaches the subscriber's onError.
 */
package com.garvetor.ULife.net.download;

import com.garvetor.ULife.net.api.GetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Downloads a file from host into a local file, telling the listener how far it got.
 */
public class Downloader {
    private GetService service;
    private DownloadProgressListener listener;

    public Downloader(String host, DownloadProgressListener listener) {
        this.listener = listener;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        // No converter is added, so the service hands back the raw ResponseBody that write
        // streams.
        service = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(host)
                .build().create(GetService.class);
    }

    /**
     * Writes the body of url into file on the io thread; the subscriber gets the file and
     * onCompleted on the main thread.
     */
    public void download(String url, final File file, Subscriber subscriber) {
        service.download(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            write(body, file);
                        } catch (IOException e) {
                            // The exception is wrapped as unchecked because Func1 cannot throw
                            // IOException; RxJava passes it on to onError.
                            throw new RuntimeException(e);
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void write(ResponseBody body, File file) throws IOException {
        // OkHttp reports -1 when the length is unknown, and the listener receives that value
        // unchanged.
        long total = body.contentLength();
        long read = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                read += len;
                // Called on the io thread, not the main thread, once per chunk of up to 8192
                // bytes.
                listener.onProgress(read, total, false);
            }
            listener.onProgress(read, total, true);
        } finally {
            out.close();
            in.close();
        }
    }
}
