/*
 * Hides the player's gesture overlay when any message arrives, whatever its what code, provided
 * the overlay exists.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 隐藏手势指示器
 * 
 */
final class VideoHideHandler extends Handler {

	final VideoPlayerActivityWithNoSD activity;

    VideoHideHandler(VideoPlayerActivityWithNoSD activity) {
    	super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	if (activity.gestureOverlay != null) {
    		activity.gestureOverlay.setVisibility(View.GONE);
        }
    }
}
