/*
 * A Runnable that sends a fixed record code through PlaybackManager.saveRecordToServer, run on a
 * separate thread started by PackageInstallReceiver.
 */
package com.evtanix.openclass.core.receiver;

import com.evtanix.openclass.core.PlaybackManager;

final class PackageInstallTask implements Runnable
{
    final PackageInstallReceiver receiver;

    PackageInstallTask(PackageInstallReceiver peckageInstallReceiver) {
        receiver = peckageInstallReceiver;
    }

    @Override
    public final void run() {
        PlaybackManager.saveRecordToServer("ic");
    }
}
