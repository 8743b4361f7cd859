/*
 * Before a new download starts, fetches the remote size and the free storage on a worker thread.
 * It then tells the service handler whether to start (2), report a full card (3) or report a
 * connection failure (-1).
 */
package com.evtanix.openclass.core.service;

import android.os.Message;

import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.util.FileUtil;
import com.evtanix.openclass.util.HttpUtil;

final class SpaceCheckThread extends Thread {

    final VideoDownloadService service;
    private final com.evtanix.openclass.download.DownloadInfo downloadBean;

    SpaceCheckThread(VideoDownloadService videoDownloadService, com.evtanix.openclass.download.DownloadInfo downloadBean) {
        super();
        service = videoDownloadService;
        this.downloadBean = downloadBean;
    }

    @Override
    public final void run() {
        super.run();
        long fileSize = HttpUtil.getContentLength(downloadBean.getUrl());
        long freeSize = FileUtil.getAvailableStorage();
        DownloadManager manager = DownloadManager.getInstance();
        // Bytes already fetched by the task that DownloadManager reports as downloading are
        // subtracted from the space needed.
        long havaloadSize = 0;
        DownloadInfo temp = manager.findDownloadingTask();
        if (temp != null) {
            havaloadSize = temp.getLoadedSize();
        }

        String msg = "checkSDFreeMemory freesize = " + freeSize
                + " fileSize = " + fileSize
                + " havaloadSize = " + havaloadSize;

        Message message = service.handler.obtainMessage();

        // For example, a 100 MB file with 30 MB loaded and 80 MB free gives 80 > 70, so the
        // download starts. With 60 MB free it reports a full card. A non-positive size or free
        // space counts as a connection failure.
        if (fileSize > 0 && freeSize > 0 && freeSize > (fileSize - havaloadSize)) {
            // 空间足够，开始下载
            message.what = 2;
            message.obj = downloadBean;
        } else if (fileSize > 0 && freeSize > 0) {
            // SD卡空间不足
            message.what = 3;
        } else {
            // 连接失败
            message.what = -1;
        }
        service.handler.sendMessage(message);
    }

}
