/*
 * Shows a list of Resource sections, one row per section, with a one-based section label and the
 * section's file name. Sections whose isRead reports true use the finished text colour on both
 * texts, and the rest use the in-progress colour. Rows are recycled through a SectionHolder kept
 * in the view tag.
 */
package com.evtanix.openclass.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.Resource;

import java.util.ArrayList;

public final class SectionAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null gives an empty list; getSection casts each element to Resource.
	 */
	private ArrayList sections = null;

	public SectionAdapter(Context context) {
		this.context = context;
	}

	public final Resource getSection(int index) {
		return (Resource) sections.get(index);
	}

	public final void setSections(ArrayList sections) {
		this.sections = sections;
	}

	@Override
	public final int getCount() {
		return (sections != null ? sections.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		return getSection(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionHolder holder = null;
		View view = null;
		
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.episode_item2, null);
			holder = new SectionHolder(this);
			holder.titleText = (TextView)view.findViewById(R.id.episode_index);
			holder.subtitleText = (TextView)view.findViewById(R.id.episode_name);
			view.setTag(holder);
		} else {
			holder = (SectionHolder)convertView.getTag();
			view = convertView;
		}
		
		Resource section = getSection(position);
		Resources res = context.getResources();
		
		// Colours are set in both branches because a recycled row may still carry the other
		// state's colour.
		if (section.isRead()) {
			holder.titleText.setTextColor(res.getColor(R.color.download_finished_progress_textColor));
			holder.subtitleText.setTextColor(res.getColor(R.color.download_finished_progress_textColor));
		} else {
			holder.titleText.setTextColor(res.getColor(R.color.download_progress_textColor));
			holder.subtitleText.setTextColor(res.getColor(R.color.download_progress_textColor));
		}
		
		// Labels count from one, so position 2 is shown as section 3.
		holder.titleText.setText("第" + (position + 1) + "节");
		holder.subtitleText.setText(section.getFileName());
		
		return view;
	}

}
