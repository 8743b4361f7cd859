/*
 * Confirm-button listener for playVideo's missing-file dialog; it does nothing, and the dialog
 * closes by itself after the click.
 */
package com.evtanix.openclass.core;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final PlaybackManager owner;

    NoOpClickListener(PlaybackManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 不执行操作
    }

}
