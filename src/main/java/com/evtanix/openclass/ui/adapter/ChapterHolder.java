/*
 * Caches a chapter row's two text views, plus the owning adapter, so recycled rows skip view
 * lookups.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.TextView;

final class ChapterHolder {

	final ChapterAdapter adapter;
	
	ChapterHolder(ChapterAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleText;
	TextView subtitleText;

}
