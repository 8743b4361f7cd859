/*
 * Downloads an app package and shows its progress in a custom notification. onStartCommand builds
 * the notification and a DownloadHandler on the calling thread's looper. It posts an initial
 * progress message, then starts ApkDownloadThread with the url extra. The fields here are
 * package-visible state shared with that thread and handler: the target file, the cancel flag, the
 * last reported percent and the notification objects.
 */
package com.evtanix.openclass.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.ui.MainFragmentActivity;

import java.io.File;

public class DownloadApkService extends Service {

    File apkFile = null;

    /**
     * Checked by ApkDownloadThread after each block; when it is true, the partial file is deleted.
     */
    boolean cancelled = false;

    DownloadHandler handler;

    /**
     * The percent last reported. DownloadHandler reads it to draw the notification and resets it
     * to 0 on completion.
     */
    int lastProgress = 0;

    Notification notification;
    NotificationManager notificationManager;

    /**
     * A fixed id, so the cancel and notify calls below replace any earlier download notification.
     */
    int notificationId = 1234;

    RemoteViews remoteViews;
    private String url = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlaybackManager playbackManager = PlaybackManager.getInstance();
        // A restart after the process was killed brings no intent, so no url: nothing to fetch.
        if (intent == null || !PlaybackManager.checkPlayable(getApplicationContext())) {
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification();

            Intent mainFragmentIntent = new Intent(this, MainFragmentActivity.class);
            mainFragmentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainFragmentIntent, 0);
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = getString((R.string.app_name));
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.contentIntent = contentIntent;

            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
            notification.contentView = remoteViews;

            // onStartCommand runs on the main thread, so Looper.myLooper() is the main looper and
            // handler callbacks update the notification there.
            handler = new DownloadHandler(this, Looper.myLooper(), this);

            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, notification);

            // 3: 刷新进度
            Message msg = handler.obtainMessage(3, Integer.valueOf(0));
            handler.sendMessage(msg);
            url = intent.getStringExtra("url");
            Thread downloadThread = new ApkDownloadThread(this, url);
            // Marks PlaybackManager as restricted during the download; DownloadHandler clears the
            // flag on completion or failure.
            playbackManager.setRestricted(true);
            downloadThread.start();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
