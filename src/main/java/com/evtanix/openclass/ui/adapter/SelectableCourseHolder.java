/*
 * Caches the checkbox and four text views of one course row for reuse.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class SelectableCourseHolder {
	CheckBox checkBox;
	TextView titleText;
	TextView levelText;
	TextView infoText;
	TextView descText;
}
