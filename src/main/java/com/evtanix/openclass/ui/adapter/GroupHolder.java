/*
 * Holds the title view of one GroupAdapter group row.
 */
package com.evtanix.openclass.ui.adapter;

import android.widget.TextView;

/**
 * 
 * 小组HOLDER
 */
final class GroupHolder {
	TextView titleView;
}
