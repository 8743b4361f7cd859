/*
 * Closes the interruption dialog, stops playback on the video view when it exists, and then
 * returns to the main screen through the activity, in that order.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 播放中断，退出播放
 * 
 */
final class VideoStopClickListener implements DialogInterface.OnClickListener {

    final VideoPlayerActivityWithNoSD activity;

    VideoStopClickListener(VideoPlayerActivityWithNoSD activity) {
    	super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (activity.videoView != null) {
            activity.videoView.stopPlayback();
        }
        activity.returnToMain();
    }
}
