/*
 * Holds the title, subtitle and icon views of one CourseAdapter row.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 课程列表
 * 
 */
final class CourseHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
}
