/*
 * Maps touch gestures on the player to display changes. A double tap cycles the activity's
 * dragMode through 0 to 3 and applies it to the video view's layout. A vertical drag that starts
 * in the right fifth of the screen adjusts volume, and one in the left fifth adjusts brightness,
 * each by the drag distance as a fraction of screen height.
 */
package com.evtanix.openclass.ui;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 监听手势动作
 * 
 */
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final VideoPlayerActivityWithNoSD activity;
	
	VideoGestureListener(VideoPlayerActivityWithNoSD activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// 双击循环切换画面布局模式
        if (activity.dragMode == 3) {
        	// Modes wrap, so 3 goes back to 0 and 1 becomes 2. The mode is stored before the view
        	// check, so it advances even without a video view.
        	activity.dragMode = 0;
        } else {
        	activity.dragMode = activity.dragMode + 1;
        }
        if (activity.videoView != null) {
        	activity.videoView.setVideoLayout(activity.dragMode, 0.0F);
        }
        
	    return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// The start comes from the first event's view coordinates, while the current y is the
		// latest event's raw screen coordinate.
		float mOldX = e1.getX(), mOldY = e1.getY();
		int y = (int) e2.getRawY();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		final int windowWidth = displayMetrics.widthPixels; // 屏幕宽度
		final int windowHeight = displayMetrics.heightPixels; // 屏幕高度
		// 右侧调节音量
		if (mOldX > windowWidth * 4.0 / 5) {
			// On a 1080x1920 screen, a drag starting at x 900 (beyond 864) from y 1000 up to raw y
			// 520 passes (1000-520)/1920 = 0.25. Upward drags give positive values and downward
			// drags negative ones.
			VideoPlayerActivityWithNoSD.adjustVolume(activity, (mOldY - y) / windowHeight);
		}
		// 左侧调节亮度
		else if (mOldX < windowWidth / 5.0) {
			// Starts below x 216 on a 1080-wide screen adjust brightness. Drags starting in the
			// middle three fifths change neither volume nor brightness.
			VideoPlayerActivityWithNoSD.adjustBrightness(activity, (mOldY - y) / windowHeight);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
