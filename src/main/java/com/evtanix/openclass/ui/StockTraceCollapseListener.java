/*
 * Keeps every group of the stock-trace expandable list open. Whenever a group collapses, it is
 * expanded again at the same position, as long as the activity's adapter and list view both exist.
 */
package com.evtanix.openclass.ui;

import android.widget.ExpandableListView;

/**
 * 股市点金手，折叠动作
 * 
 */
final class StockTraceCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {
    final StockTraceDownloadActivity activity; 
	
	StockTraceCollapseListener(StockTraceDownloadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {
		// 不允许折叠
		if ((activity.adapter != null) 
				&& (activity.listView != null)) {
			activity.listView.expandGroup(groupPosition);
		}
	}
}
