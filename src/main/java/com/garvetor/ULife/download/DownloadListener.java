package com.garvetor.ULife.download;

import java.io.File;

/**
 * 下载监听
 */
public interface DownloadListener {

    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载进度更新
     *
     * @param finished 已下载字节数
     * @param total    总字节数
     */
    void onProgress(long finished, long total);

    /**
     * 下载完成
     *
     * @param newApk 下载完的APK文件
     */
    void onFinish(File newApk);

    /**
     * 下载出错
     */
    void onError();
}
