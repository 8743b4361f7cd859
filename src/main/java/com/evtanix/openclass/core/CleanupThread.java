/*
 * Deletes two side files of a download task from the task's folder, on its own thread. The first
 * has the file name's extension swapped for .rbd, and the second has .tmp appended to the whole
 * name.
 */
package com.evtanix.openclass.core;

import com.evtanix.openclass.core.model.DownloadInfo;

import java.io.File;

final class CleanupThread extends Thread {
    final DownloadManager manager;
    private final DownloadInfo task;

    CleanupThread(DownloadManager manager, DownloadInfo task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        super.run();
        File rbdFile = null;
        String fileName = this.task.getFileName();
        if (fileName != null && !"".equals(fileName)) {
            // The name is cut at its last dot, so "lesson.mp4" gives path/lesson.rbd. An empty
            // name, or one without a dot, leaves rbdFile null and nothing is deleted here.
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex != -1) {
                rbdFile = new File(String.valueOf(this.task.getPath()) + File.separator
                        + fileName.substring(0, dotIndex) + ".rbd");
            }
        }
        if (rbdFile != null && rbdFile.exists())
            rbdFile.delete();
        // The full name is kept here, so "lesson.mp4" gives path/lesson.mp4.tmp.
        String tmpPath = new StringBuilder(String.valueOf(this.task.getPath()))
                .append(File.separator).append(fileName).append(".tmp")
                .toString();
        File tmpFile = new File(tmpPath);
        if (tmpFile.exists())
            tmpFile.delete();
    }
}
