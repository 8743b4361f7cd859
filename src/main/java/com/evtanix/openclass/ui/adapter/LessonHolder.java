/*
 * Caches the views of one episode row so getView can rebind a recycled row without searching the
 * view tree.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LessonHolder {

	RelativeLayout extraContainer;
	ImageView icon;
	TextView indexText;
	TextView titleText;
	RelativeLayout container;
	ImageView statusIcon;
	ImageView playingIcon;

}
