/*
 * Caches the six views of a download row so a recycled row can be rebound without view lookups.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadHolder {
	CheckBox checkBox;
	TextView titleText;
	ProgressBar progressBar;
	TextView detailText;
	TextView statusText;
	TextView sizeText;
}
