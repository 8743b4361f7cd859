/*
 * Handles, on the service's handler thread, the messages sent by the check threads and by
 * sendDownloadError. Code 1 marks the current DownloadManager task complete, broadcasts type 2 and
 * posts 0, which starts the next queued download. Code 2 starts the given task with a
 * DownloadProgressListener. Codes 3 and -1 pause all downloads and broadcast type 3. Code 5 shows
 * a toast chosen by the error code in arg1.
 */
package com.evtanix.openclass.core.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.util.ToastUtil;

final class VideoServiceHandler extends Handler {
    final VideoDownloadService service;

    VideoServiceHandler(VideoDownloadService videoDownloadService) {
        super();
        service = videoDownloadService;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 本地文件已完整
                // Unboxes the size that ResumeCheckThread put in obj. Setting the loaded size
                // after the total makes the progress read 100%.
                long totalSize = (Long) msg.obj;
                DownloadInfo item = DownloadManager.getInstance().findDownloadingTask();
                if (item != null) {
                    service.broadcastIntent.putExtra("type", 2);
                    item.setDownloading(false);
                    item.setStatus("下载完成");
                    item.setTotalSize(totalSize);
                    item.setLoadedSize(item.getTotalSize());
                    PlaybackManager.getInstance().recordCompletedDownload();
                    // Posted rather than called directly, so the broadcast below goes out before
                    // the next download is started.
                    service.handler.sendEmptyMessage(0);
                    service.sendBroadcast(service.broadcastIntent);
                }
                break;
            case 0:
                if (service.getApplicationContext() != null) {
                    PlaybackManager.getInstance().startNextDownload(service.getApplicationContext());
                }
                break;
            case 5: // 下载出错，arg1 为错误码
                int error = msg.arg1;
                Context context = service.getApplicationContext();
                if (context != null) {
                    // Error codes outside 0 to 5 show nothing.
                    switch (error) {
                        case 0:
                            ToastUtil.show(context, "连接失败,请检查您的网络");
                            break;
                        case 1:
                            ToastUtil.show(context, "内存卡已满，下载暂停");
                            break;
                        case 2:
                            ToastUtil.show(context, "连接失败,请检查您的网络！");
                            break;
                        case 3:
                            ToastUtil.show(context, "网络请求超时，请检查您到网络！");
                            break;
                        case 4:
                            ToastUtil.show(context, "连接失败，请稍后再试！");
                            break;
                        case 5:
                            ToastUtil.show(context, "下载出错，请稍后再试！");
                            break;
                    }
                }
                break;
            case 2: // 开始下载
                // This message carries the download package's DownloadInfo, not the model class of
                // the same name imported above.
                com.evtanix.openclass.download.DownloadInfo task = (com.evtanix.openclass.download.DownloadInfo) msg.obj;
                if (task != null) {
                    DownloadProgressListener progressListener = new DownloadProgressListener(service);
                    DownloadManager.getInstance().startDownload(task, progressListener);
                }
                break;
            case 3: // SD卡空间不足
                PlaybackManager.getInstance();
                // Every task is paused before the user is told that the card is full.
                PlaybackManager.pauseAllDownloads();
                ToastUtil.show(service.getApplicationContext(), "SD卡内存不足！");
                service.broadcastIntent.putExtra("type", 3);
                service.sendBroadcast(service.broadcastIntent);
                break;
            case -1: // 连接失败
                ToastUtil.show(service.getApplicationContext(), "连接失败，请稍后再试！");
                PlaybackManager.getInstance();
                PlaybackManager.pauseAllDownloads();
                service.broadcastIntent.putExtra("type", 3);
                service.sendBroadcast(service.broadcastIntent);
                break;
        }
    }
}
