/*
 * Lists DownloadItem episodes in download_item rows, numbering each one by position and coloring
 * it by isEnabled. setItems keeps the given list by reference. getView reuses recycled rows
 * through an EpisodeHolder tag, and getItem delegates to getEpisode.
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
import com.evtanix.openclass.core.model.DownloadItem;

import java.util.ArrayList;

/**
 * 分集列表
 * 
 */
public final class EpisodeAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Activity activity = null;

	public EpisodeAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Indexes the list directly, so this throws when items is null or position is out of range;
	 * getItem inherits this behavior.
	 */
	public final DownloadItem getEpisode(int position) {
		return (DownloadItem) items.get(position);
	}

	/**
	 * Empties the passed-in list itself and then forgets it, leaving getCount at 0.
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
		return getEpisode(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EpisodeHolder holder = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.download_item, null);
			holder = new EpisodeHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.download_item_icon);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.download_item_lesson);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.download_item_title);
			convertView.setTag(holder);
		}

		holder = (EpisodeHolder) convertView.getTag();

		// 设置序号
		DownloadItem episode = (DownloadItem) items.get(position);
		// The label is 1-based from the list position: position 0 shows 第1集 and position 4 shows
		// 第5集.
		holder.numberView.setText("第" + (position + 1) + "集");
		holder.titleView.setText(episode.getBody());
		Resources resources = activity.getResources();
		// isEnabled picks the checked icon with the content_write color, and otherwise the uncheck
		// icon with content_unwrite; both branches set all three views, so recycled rows carry
		// nothing over.
		int color = 0;
		// 设置已读状态
		if (episode.isEnabled()) {
			color = resources.getColor(R.color.content_write);
			holder.numberView.setTextColor(color);
			holder.titleView.setTextColor(color);
			holder.iconView.setImageResource(R.drawable.checked);
		} else {
			color = resources.getColor(R.color.content_unwrite);
			holder.iconView.setImageResource(R.drawable.uncheck);
			holder.numberView.setTextColor(color);
			holder.titleView.setTextColor(color);
		}

		return convertView;
	}
}
