/*
 * Supplies a list view with one row per chapter. setChapters stores the chapter list and the index
 * of one highlighted chapter. getView inflates or reuses a row whose ChapterHolder caches its two
 * text views. Each row shows a one-based chapter label above the chapter title, and only the
 * highlighted row's label carries extra marker text.
 */
package com.evtanix.openclass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.ItemGroup;

import java.util.List;

public final class ChapterAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Raw list whose elements are cast to ItemGroup when read; null makes getCount report zero
	 * rows.
	 */
	private List chapters = null;
	// chapter whose title gets the extra marker text
	private int selectedIndex = -1;

	public ChapterAdapter(Context context) {
		this.context = context;
	}

	private ItemGroup getChapter(int index) {
		return (ItemGroup) chapters.get(index);
	}
	
	/**
	 * Stores the list without copying and does not call notifyDataSetChanged itself; -1 or any
	 * index outside the list highlights no row.
	 */
	public final void setChapters(List chapters, int selectedIndex) {
		this.chapters = chapters;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final int getCount() {
		return (chapters != null ? chapters.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		return getChapter(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapterHolder holder = null;
		View view = null;
		
		// A fresh row stores its holder as the view tag, so recycled rows later skip the
		// findViewById lookups.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chapter_item, null);
			holder = new ChapterHolder(this);
			holder.titleText = (TextView)view.findViewById(R.id.episode_index);
			holder.subtitleText = (TextView)view.findViewById(R.id.episode_name);
			view.setTag(holder);
		} else {
			holder = (ChapterHolder)convertView.getTag();
			view = convertView;
		}
		
		ItemGroup chapter = getChapter(position);
		
		if (position == selectedIndex) {
			// Labels count from one, so position 0 is shown as chapter 1, and only the row equal
			// to selectedIndex gets the marker suffix.
			holder.titleText.setText("第" + (position + 1) + "章 (此章后为原有经典版教程)");
		} else {
			holder.titleText.setText("第" + (position + 1) + "章");
		}
		
		holder.subtitleText.setText(chapter.getTitle());
		
		return view;
	}

}
