/*
 * The "No" handler of the mobile-data warning dialog: it closes the dialog and logs a
 * not_wifi_cancel analytics event, and the video is not played.
 */
package com.evtanix.openclass.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class NotWifiCancelListener implements android.content.DialogInterface.OnClickListener {

    private final Activity activity;
    final PlaybackManager owner;

    NotWifiCancelListener(PlaybackManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "not_wifi_cancel");
    }
}
