/*
 * The "Yes" handler of the mobile-data warning dialog: it closes the dialog, logs not_wifi_play
 * and then streams the item over mobile data.
 */
package com.evtanix.openclass.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class NotWifiPlayListener implements android.content.DialogInterface.OnClickListener {

    private final Activity activity;
    private final ReadStateItem item;
    private final String itemType;
    final PlaybackManager owner;

    NotWifiPlayListener(PlaybackManager owner, Activity activity, ReadStateItem item, String itemType) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
        this.itemType = itemType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MobclickAgent.onEvent(activity, "not_wifi_play");

        // Goes through openVideoPlayer, which adds the read record and marks the item checked
        // before starting the player.
        PlaybackManager.openVideoPlayer(activity, item, itemType);
    }
}
