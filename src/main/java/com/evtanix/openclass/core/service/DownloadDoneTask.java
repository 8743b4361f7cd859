/*
 * A Runnable started by DownloadHandler after a package download finishes; it sends a fixed record
 * code through PlaybackManager.saveRecordToServer.
 */
package com.evtanix.openclass.core.service;

import com.evtanix.openclass.core.PlaybackManager;

final class DownloadDoneTask implements Runnable {
    final DownloadHandler handler;

    DownloadDoneTask(DownloadHandler downloadHandler) {
        handler = downloadHandler;
    }

    @Override
    public final void run() {
        PlaybackManager.saveRecordToServer("dc");
    }
}
