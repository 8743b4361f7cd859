/*
 * Caches a section row's two text views, plus its adapter, so rows can be reused.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.TextView;

final class SectionHolder {

	final SectionAdapter adapter;
	
	SectionHolder(SectionAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleText;
	TextView subtitleText;

}
