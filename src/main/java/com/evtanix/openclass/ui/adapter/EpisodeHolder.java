/*
 * Holds the number, title and icon views of one EpisodeAdapter row.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分集列表项
 * 
 */
final class EpisodeHolder {
	TextView numberView;
	TextView titleView;
	ImageView iconView;
}
