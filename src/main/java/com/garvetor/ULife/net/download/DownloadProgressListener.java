/*
 * Receives the bytes read so far, the total length and a done flag while a download runs.
 */
package com.garvetor.ULife.net.download;

public interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
