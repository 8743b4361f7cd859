/*
 * Feeds a list of DownloadItem lessons into episode rows, each showing a one-based episode label
 * and the lesson title. Two flags on each lesson drive the look. isChecked switches the icons and
 * text colour between two styles, and isSelected shows or hides the playing marker. Rows are
 * recycled through a LessonHolder stored as the view tag.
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
import com.evtanix.openclass.core.model.DownloadItem;

import java.util.ArrayList;

public final class LessonAdapter extends BaseAdapter {

	private Activity activity = null;
	/**
	 * Set by setLessons without copying; null gives zero rows, but getLesson and getView expect
	 * the list to be set.
	 */
	private ArrayList lessons = null;

	public LessonAdapter(Activity activity) {
		this.activity = activity;
	}

	public final DownloadItem getLesson(int index) {
		return (DownloadItem) lessons.get(index);
	}

	public final void setLessons(ArrayList lessons) {
		this.lessons = lessons;
	}

	@Override
	public final int getCount() {
		return (lessons != null ? lessons.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		return getLesson(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LessonHolder holder = null;
		View view = null;
		
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.episode_item, null);
			
			holder = new LessonHolder();
			holder.icon = (ImageView)view.findViewById(R.id.episode_icon);
			holder.statusIcon = (ImageView)view.findViewById(R.id.episode_item_status);
			holder.playingIcon = (ImageView)view.findViewById(R.id.episode_playing);
			holder.indexText = (TextView)view.findViewById(R.id.episode_index);
			holder.titleText = (TextView)view.findViewById(R.id.episode_name);
			holder.container = (RelativeLayout)view.findViewById(R.id.episode_item_container);
			holder.extraContainer = (RelativeLayout)view.findViewById(R.id.episode_extra_container);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		
		// The holder is read from the tag on both paths, so fresh and recycled rows go through the
		// same binding code.
		holder = (LessonHolder)view.getTag();
		DownloadItem lesson = (DownloadItem) lessons.get(position);
		holder.indexText.setText("第" + (position + 1) + "集");
		holder.titleText.setText(lesson.getTitle());
		Resources res = activity.getResources();
		
		// Both branches set the icon, the status icon and both text colours, so a recycled row
		// never keeps the previous lesson's style.
		if (lesson.isChecked()) {
			int color = res.getColor(R.color.download_finished_progress_textColor);
			holder.icon.setImageResource(R.drawable.episode_icon2);
			holder.statusIcon.setImageResource(R.drawable.loaded_icon);
			holder.indexText.setTextColor(color);
			holder.titleText.setTextColor(color);
		} else {
			holder.icon.setImageResource(R.drawable.episode_icon1);
			holder.statusIcon.setImageResource(R.drawable.loading_icon);
			int color = res.getColor(R.color.download_progress_textColor);
			holder.indexText.setTextColor(color);
			holder.titleText.setTextColor(color);
		}
		
		if (lesson.isSelected()) {
			holder.playingIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift when the playing lesson changes.
			holder.playingIcon.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

}
