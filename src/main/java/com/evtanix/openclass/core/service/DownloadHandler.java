/*
 * Runs on the service's looper and turns the codes sent by ApkDownloadThread into notification and
 * app actions. Code 3 refreshes the progress bar, 2 cancels the notification and opens the system
 * installer for the file, 4 cancels the notification, and 0 shows a toast. Codes 2 and 4 both
 * clear PlaybackManager's restricted flag and stop the service.
 */
package com.evtanix.openclass.core.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;

import java.io.File;

final class DownloadHandler extends Handler {
    final DownloadApkService service;

    private Context context;

    public DownloadHandler(DownloadApkService downloadApkService, Looper looper, Context context) {
        super(looper);
        service = downloadApkService;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
                case 3: // 刷新进度
                    // Reads service.lastProgress rather than msg.obj; the thread sets that field
                    // before sending, so the two agree.
                    service.remoteViews.setTextViewText(R.id.progText, "已下载" + service.lastProgress + "%");
                    service.remoteViews.setProgressBar(R.id.progress, 100, service.lastProgress, false);
                    service.notification.contentView = service.remoteViews;
                    service.notificationManager.notify(service.notificationId, service.notification);
                    break;
                case 2: // 下载完成，启动安装
                    // Reset so that a later run starts its progress from zero.
                    service.lastProgress = 0;
                    service.notificationManager.cancel(service.notificationId);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required to start an activity from a service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // msg.obj must be the downloaded File; the package-archive MIME type selects
                    // the system installer.
                    intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    PlaybackManager.getInstance().setRestricted(false);
                    Thread t0 = new Thread(new DownloadDoneTask(this));
                    t0.start();
                    service.stopSelf();
                    break;
                case 4: // 下载失败
                    try {
                        service.notificationManager.cancel(service.notificationId);
                    } catch (Exception e) {

                    }
                    PlaybackManager.getInstance().setRestricted(false);
                    service.stopSelf();
                    break;
                case 0: // 提示信息
                    // msg.obj must be non-null here, since its toString is shown as the toast
                    // text.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    }
}
