/*
 * Checks on a worker thread whether a file already on disk is a complete copy of the remote one,
 * by comparing its length with the server's content length. A full match sends message 1 with the
 * size to the service handler. Anything else sends message 2 with the download info, so the
 * download starts.
 */
package com.evtanix.openclass.core.service;

import android.os.Message;
import android.util.Log;

import com.evtanix.openclass.download.DownloadInfo;
import com.evtanix.openclass.util.HttpUtil;

import java.io.File;

final class ResumeCheckThread extends Thread {
    final VideoDownloadService service;

    private DownloadInfo downloadBean;
    private File file;

    ResumeCheckThread(VideoDownloadService videoDownloadService, File file2, DownloadInfo downloadBean) {
        super();
        service = videoDownloadService;
        file = file2;
        this.downloadBean = downloadBean;
    }

    @Override
    public final void run() {
        super.run();
        long fileSize = HttpUtil.getContentLength(downloadBean.getUrl());
        long currentFileSize = file.length();
        String TAG = "hk";
        Log.i(TAG,"fileSize =" + fileSize + ", currentFileSize= " + currentFileSize);

        // A non-positive server length or an empty local file never counts as complete; for
        // example, 0 == 0 falls through to a download.
        if (fileSize > 0 && currentFileSize > 0 && fileSize == currentFileSize) {
            // 本地文件已完整
            Message message = service.handler.obtainMessage();
            message.what = 1;
            message.obj = Long.valueOf(fileSize);
            service.handler.sendMessage(message);
        } else {
            // 开始下载
            Message message = service.handler.obtainMessage();
            message.what = 2;
            message.obj = downloadBean;
            service.handler.sendMessage(message);
        }
    }
}
