/*
 * Adapts a list of ReadStateItem to download_item rows that show a title, a body and a checked or
 * unchecked icon with a matching text color. setItems adopts the list by reference, and getView
 * inflates only for rows that are not recycled, keeping their views in a CourseHolder tag.
 */
package com.evtanix.openclass.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.ReadStateItem;

import java.util.ArrayList;

/**
 * 课程列表
 * 
 */
public final class CourseAdapter extends BaseAdapter {
	private Activity activity = null;
	private ArrayList items = null;

	public CourseAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the caller's list in place before dropping it, so any other reference to that list
	 * sees it emptied.
	 */
	public final void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// A missing list or an out-of-range position yields null instead of an exception.
		return items != null && position < items.size() ? items.get(position)
				: null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.download_item, null);

			holder = new CourseHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.download_item_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.download_item_lesson);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.download_item_title);
			convertView.setTag(holder);
		}

		holder = (CourseHolder) convertView.getTag();
		// The list is indexed directly here, so this relies on getCount having bounded position.
		ReadStateItem item = (ReadStateItem) items.get(position);

		// 设置title
		holder.titleView.setText(item.getTitle());
		// 设置subtitle
		holder.subtitleView.setText(item.getBody());
		// 设置图标和文字
		Resources resources = activity.getResources();

		// Here isEnabled, not isChecked, selects the read look; both branches set the icon and
		// both colors, so a recycled row is fully overwritten.
		if (item.isEnabled()) {
			// 已读
			int color = resources.getColor(R.color.content_write);
			holder.titleView.setTextColor(color);
			holder.subtitleView.setTextColor(color);
			holder.iconView.setImageResource(R.drawable.checked);
		} else {
			// 未读
			int color = resources.getColor(R.color.content_unwrite);
			holder.iconView.setImageResource(R.drawable.uncheck);
			holder.titleView.setTextColor(color);
			holder.subtitleView.setTextColor(color);
		}

		return convertView;
	}
}
