/*
 * Keeps ad images in an adcache folder under the app's external cache directory and names each
 * file after the part of its URL from the last slash on. downloadAd returns that path at once and
 * fetches the bytes on an io thread, while isCached and getCachePath work out the same path
 * without any network call. The file is created before its bytes are written, so isCached turns
 * true once a copy has started. Download errors are dropped silently.
 */
package com.garvetor.ULife.manager.util;

import android.content.Context;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.garvetor.ULife.net.api.ApiClient;

public class AdImageUtil
{
    public static boolean isCached(Context context, String url)
    {
        String filename = extractFileName(url);
        // Returns false when the URL holds no slash, since there is then no file name to look for.
        return filename != null && new File(getCacheDir(context) + filename).exists();
    }

    public static String downloadAd(Context context, String url)
    {
        String filename = extractFileName(url);
        String cachePath = null;
        if (filename != null)
        {
            cachePath = getCacheDir(context.getApplicationContext()) + filename;
            final String path = cachePath;

            // The path is returned without waiting for this stream, so the caller gets it before
            // any byte arrives.
            ApiClient.getInstance().getPlainService().download(url)
                       .subscribeOn(Schedulers.io())
                       .observeOn(Schedulers.io())
                       .subscribe(new Subscriber<ResponseBody>() {
                           @Override
                           public void onCompleted() {

                           }

                           @Override
                           public void onError(Throwable e) {

                           }

                           @Override
                           public void onNext(ResponseBody responseBody) {
                               File adFile = new File(path);
                               // The adcache folder may not exist yet on the first download.
                               if (!adFile.getParentFile().exists()) {
                                   adFile.getParentFile().mkdirs();
                               }
                               if (!adFile.exists()) {
                                   try {
                                       adFile.createNewFile();
                                   } catch (IOException e) {
                                       // If the file cannot be created, the ad is skipped and no
                                       // error is raised.
                                       return;
                                   }
                               }

                               InputStream is = null;
                               OutputStream os = null;
                               try {
                                   byte[] buf = new byte[4096];
                                   is = responseBody.byteStream();
                                   os = new FileOutputStream(adFile);
                                   int readLen;
                                   while ((readLen = is.read(buf)) != -1) {
                                       os.write(buf, 0, readLen);
                                   }
                                   os.flush();
                               } catch (IOException e) {
                                   // Removes the partly written file so that a later isCached call
                                   // does not report a broken image as cached.
                                   adFile.delete();
                               } finally {
                                   try {
                                       if (is != null) {
                                           is.close();
                                       }
                                       if (os != null) {
                                           os.close();
                                       }
                                   } catch (IOException e2) {

                                   }
                               }
                           }
                       });
        }
        // Null when the URL has no slash; no download is started in that case.
        return cachePath;
    }

    private static String getCacheDir(Context context)
    {
        return context.getExternalCacheDir() + File.separator + "adcache" + File.separator;
    }

    public static String getCachePath(Context context, String url) {
        String fileName = extractFileName(url);
        return fileName != null ? getCacheDir(context) + fileName : null;
    }

    private static String extractFileName(String url)
    {
        int fileNameStartIndex = url.lastIndexOf('/');
        if (fileNameStartIndex != -1)
        {
            return url.substring(fileNameStartIndex);
        }
        else
        {
            return null;
        }
    }
}
