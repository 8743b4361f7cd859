/*
 * Starts a video download from a serialized DownloadInfo passed in the intent extras. It needs a
 * mounted card and a save directory that exists or can be created. It then branches: an existing
 * file goes to ResumeCheckThread, and otherwise SpaceCheckThread checks the free space. Both
 * report back through the VideoServiceHandler created with the service.
 */
package com.evtanix.openclass.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtanix.openclass.download.DownloadInfo;
import com.evtanix.openclass.util.FileUtil;

import java.io.File;

public class VideoDownloadService extends Service {

    long bytesDone = 0;
    long bytesTotal = 0;

    /**
     * Reused for every status broadcast; the handler puts a type extra on it before each send.
     */
    Intent broadcastIntent = new Intent("com.example.communication.RECEIVER");

    /**
     * Created at construction, so worker threads can post to it as soon as onStartCommand starts
     * them. It binds to the looper of the thread that creates the service.
     */
    Handler handler = new VideoServiceHandler(this);

    // 5: 提示下载错误，arg1 为错误码
    void sendDownloadError(int errorCode) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 5;
            message.arg1 = errorCode;
            handler.sendMessage(message);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means there is nothing to start, so the service stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent.getExtras() != null) {
            DownloadInfo downloadBean = (DownloadInfo) intent.getExtras().getSerializable("intent_download_bean");
            if (downloadBean != null && FileUtil.isSdCardMounted()) {
                File directory = new File(downloadBean.getSavePath());
                if (directory.exists() || directory.mkdirs()) {
                    File destFile = new File(directory.getPath() + File.separator + downloadBean.getFileName());
                    String msg = "destFile exists= " + destFile.exists() + " destFile isFile = " + destFile.isFile();
                    // A directory with the same name does not count as a partial file.
                    if (destFile.exists() && destFile.isFile()) {
                        new ResumeCheckThread(this, destFile, downloadBean).start();
                    } else {
                        new SpaceCheckThread(this, downloadBean).start();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
