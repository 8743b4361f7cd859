/*
 * Represents one expandable group: its article children plus, when groupInfo is set, one extra
 * trailing TimeText child.
 */
package com.evtanix.openclass.ui.adapter;

import com.evtanix.openclass.core.model.TimeText;

import java.util.ArrayList;

/**
 * 课程数据
 * 
 */
final class GroupItem {
	TimeText groupInfo;
	ArrayList children;
	String name;
	final GroupAdapter owner;

	GroupItem(GroupAdapter groupAdapter) {
		this.owner = groupAdapter;
	}

	public final int getChildCount() {
		int count = 0;
		if (children != null) {
			count = children.size();
		}

		if (groupInfo != null) {
			count++;
		}

		return count;
	}

	public final Object getChild(int position) {
		if (position >= getChildCount() || position < 0) {
			throw new IndexOutOfBoundsException();
		}

		// Positions below children.size() return an article and the next position returns
		// groupInfo. For example, with 3 children and a groupInfo the count is 4, position 3 gives
		// groupInfo and position 4 throws.
		return children != null && position < children.size() ? children
				.get(position) : groupInfo;
	}
}
