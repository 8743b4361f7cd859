/*
 * Backs a card list of ReadStateItem rows. Each row shows a title and body, read or unread icons
 * and colors, and a badge for selected items. setItems adopts the caller's list by reference, and
 * getView inflates card_item only for rows that are not recycled, caching their views in a
 * CardHolder tag.
 */
package com.evtanix.openclass.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.ReadStateItem;

import java.util.ArrayList;

/**
 * 卡片列表
 * 
 */
public final class CardAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Activity activity = null;

	public CardAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Empties the held list itself, not a copy, so a list passed to setItems is also emptied for
	 * anyone else holding it; the reference is then dropped, so getCount returns 0.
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
		// Returns null rather than throwing when there is no list or position is past its end; for
		// example, position 3 on a 3-item list gives null.
		return items != null && items.size() > position ? items.get(position)
				: null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CardHolder holder = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.card_item, null);

			holder = new CardHolder();
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.card_item_studied);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.download_item_icon);
			holder.badgeIcon = (ImageView) convertView
					.findViewById(R.id.childview_newtip);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.download_item_lesson);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.download_item_title);
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.card_item_icon_block);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.card_item_right_block);
			convertView.setTag(holder);
		}

		// The holder is always read back from the tag; this works for fresh rows too, because
		// their tag was set just above.
		holder = (CardHolder) convertView.getTag();
		ReadStateItem item = (ReadStateItem) items.get(position);

		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getBody());

		Resources resources = activity.getResources();
		int color = 0;

		// isChecked selects the read look and isSelected the badge; both branches set the status
		// icon, type icon and both text colors, so a recycled row carries nothing over.
		if (item.isChecked()) {
			// 已读
			holder.statusIcon.setImageResource(R.drawable.status_have_read);
			holder.typeIcon.setImageResource(R.drawable.first_yl_outline);
			color = resources.getColor(R.color.content_write);
			holder.titleView.setTextColor(color);
			holder.subtitleView.setTextColor(color);
		} else {
			// 未读
			holder.statusIcon.setImageResource(R.drawable.status_have_un_read);
			holder.typeIcon.setImageResource(R.drawable.entry_icon_article);
			color = resources.getColor(R.color.content_unwrite);
			holder.titleView.setTextColor(color);
			holder.subtitleView.setTextColor(color);
		}

		if (item.isSelected()) {
			// 显示标记图标
			holder.badgeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.badgeIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
