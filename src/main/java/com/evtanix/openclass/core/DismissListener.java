/*
 * Handles the button on the Wi-Fi notice dialog that requestDownload shows, and only closes that
 * dialog.
 */
package com.evtanix.openclass.core;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final DownloadManager manager;

    DismissListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
