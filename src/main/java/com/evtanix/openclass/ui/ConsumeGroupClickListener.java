/*
 * Group-click handler for the stock-trace expandable list that reports every group tap as handled,
 * so a tap on a header never triggers the list's own expand or collapse.
 */
package com.evtanix.openclass.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 团体标签项目的点击响应
 */
final class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final StockTraceActivity activity;

	ConsumeGroupClickListener(StockTraceActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
	 */
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
