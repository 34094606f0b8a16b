/*
 * Small Android helpers for choosing a cache directory, showing and hiding the soft keyboard, and
 * reading a file into memory.
 */
package com.lorritor.util;

import android.content.Context;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Utils {
    /**
     * 获取缓存路径
     */
    public static String getAppCachePath(Context context) {
        // The external cache is used only when storage is mounted and the directory exists;
        // otherwise the internal cache directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir.toString();
            }
        }
        return context.getCacheDir().toString();
    }

    public static void hideInput(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(
                windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        inputMethodManager.showSoftInput(
                view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns null when the file does not exist or reading throws; otherwise it returns a buffer
     * sized by available() and filled by one read call.
     */
    public static byte[] readFile(String filePath) {
        FileInputStream fis = null;
        byte[] data = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                data = buffer;
            }
        } catch (Exception e) {
            return data;
        } finally {
            // The stream is closed on both paths, and a failure to close is ignored without
            // changing the result.
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
        }
        return data;
    }
}
