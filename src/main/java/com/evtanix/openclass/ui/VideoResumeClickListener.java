/*
 * Closes the interruption dialog and restarts the video view if it exists. Without a video view,
 * only the dialog closes.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 播放中断，继续播放
 * 
 */
final class VideoResumeClickListener implements DialogInterface.OnClickListener {
    
    final VideoPlayerActivityWithNoSD activity;
    
    VideoResumeClickListener(VideoPlayerActivityWithNoSD activity) {
    	super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (activity.videoView != null) {
            activity.videoView.start();
        }
    }
}
