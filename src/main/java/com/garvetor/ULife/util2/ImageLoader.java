/*
 * A single fixed pool of three worker threads is shared by every call, so at most three downloads
 * run at once and the rest wait in the pool's queue. The view's tag records which url it currently
 * waits for.
 */
package com.garvetor.ULife.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from the network into an ImageView. The download runs on a worker thread; the
 * bitmap is set on the main thread, and only if the view still waits for that url (list rows are
 * reused).
 */
public class ImageLoader {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void load(Context context, final ImageView imageView, final String url) {
        // The tag is set before the task is queued, so a later load on the same view supersedes
        // this one even if this download finishes last. Any other setTag on the view also discards
        // this result.
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download gives no callback and leaves the view's current image as it
                // is.
                if (bitmap == null) {
                    return;
                }
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect and read timeouts are 15 seconds each, so one stalled download can hold
            // a pool thread for up to about 30 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream is = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, and load then drops it
                // like a failed download.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
