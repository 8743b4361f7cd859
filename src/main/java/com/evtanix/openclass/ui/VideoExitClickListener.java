/*
 * Dialog button that sends the player activity back through returnToMain. Unlike the stop
 * listener, it neither dismisses the dialog nor stops the video view itself.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 播放中断，直接返回
 * 
 */
final class VideoExitClickListener implements DialogInterface.OnClickListener {

    final VideoPlayerActivityWithNoSD activity;
    
    VideoExitClickListener(VideoPlayerActivityWithNoSD activity) {
    	super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.returnToMain();
    }
}
