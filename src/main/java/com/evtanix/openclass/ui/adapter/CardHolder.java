/*
 * Caches the views of one card_item row, so CardAdapter looks each one up only when the row is
 * first inflated.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 卡片列表项
 * 
 */
final class CardHolder {
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	ImageView statusIcon;
	ImageView typeIcon;
	ImageView badgeIcon;
	TextView titleView;
	TextView subtitleView;
}
