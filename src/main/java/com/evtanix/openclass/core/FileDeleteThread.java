/*
 * Deletes a task's downloaded file, path plus separator plus file name, on a background thread
 * after a 100 ms pause. It then notifies the given Handler with message 1.
 */
package com.evtanix.openclass.core;

import android.os.Handler;

import com.evtanix.openclass.core.model.DownloadInfo;

import java.io.File;

final class FileDeleteThread extends Thread {
    final DownloadManager manager;
    private final DownloadInfo task;
    private final Handler handler;

    FileDeleteThread(DownloadManager manager, DownloadInfo task, Handler handler) {
        this.manager = manager;
        this.task = task;
        this.handler = handler;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            // interruption is ignored; the file is deleted anyway
        }
        String fileName = this.task.getFileName();
        File file = new File(new StringBuilder(String.valueOf(this.task.getPath())).append(File.separator).append(fileName).toString());
        if (file.exists())
            file.delete();
        // Dropping any queued message 1 first leaves only one pending notice on the Handler.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
    }
}
