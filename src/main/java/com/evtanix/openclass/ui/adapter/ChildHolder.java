/*
 * Caches the views of one GroupAdapter child row; createChildHolder fills it and stores it as the
 * row view's tag.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * childview
 * 
 */
final class ChildHolder {
	TextView labelView;
	TextView nameView;
	TextView countView;
	ImageView checkView;
	ImageView flagView;
	ImageView backgroundView;
	ImageView iconView;
}
