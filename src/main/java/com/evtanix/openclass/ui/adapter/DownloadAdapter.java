/*
 * Binds DownloadInfo entries to rows that show a title, a progress bar, status texts and
 * loaded/total size, with an optional checkbox. getView and refreshItem both reach bindItem
 * through a DownloadHolder kept in the row's tag, so one visible row can be redrawn in place
 * without rebuilding the list. Checkbox states live in a map from Integer position to Boolean.
 * selectAll, removeCheckedState and callers using getCheckedStates keep that map aligned with the
 * course positions.
 */
package com.evtanix.openclass.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadAdapter extends BaseAdapter {

	private List courses = null;
	
	private Activity activity = null;
	
	private boolean selectable = false;
	
	/**
	 * Keys are expected to run contiguously from 0, because size() serves as the upper bound of
	 * valid positions in bindItem and removeCheckedState.
	 */
	private Map checkedStates = null;
	
	public DownloadAdapter(Activity activity) {
		this.activity = activity;
		this.checkedStates = new HashMap();
	}
	
	/**
	 * Also stores the holder as the view's tag, and getView relies on this when it reads the tag
	 * right after the call.
	 */
	private static DownloadHolder createHolder(View view) {
		DownloadHolder downloadHolder = new DownloadHolder();
		downloadHolder.checkBox = (CheckBox)view.findViewById(R.id.course_checkbox);
		downloadHolder.titleText = (TextView)view.findViewById(R.id.course_info_textview);
		downloadHolder.progressBar = (ProgressBar)view.findViewById(R.id.download_horizontalProgressBar);
		downloadHolder.detailText = (TextView)view.findViewById(R.id.episode_titile);
		downloadHolder.statusText = (TextView)view.findViewById(R.id.download_status);
		downloadHolder.sizeText = (TextView)view.findViewById(R.id.download_size);
		view.setTag(downloadHolder);
		return downloadHolder;
	}
	
	private void bindItem(DownloadInfo course, DownloadHolder holder, int position) {
		if (course != null) {
			holder.titleText.setText(course.getTitle());
			// Both sizes are narrowed to int for the bar, and max and progress share one unit, so
			// the filled fraction is loaded over total.
			holder.progressBar.setMax((int) course.getTotalSize());
			holder.progressBar.setProgress((int) course.getLoadedSize());
			holder.detailText.setText(course.getStatus());
			holder.statusText.setText(course.getProgressText());
			holder.sizeText.setText(FileUtil.bytesToMb(course.getLoadedSize())
					+ "M / " + FileUtil.bytesToMb(course.getTotalSize()) + "M");
			// With a total of zero the status and size texts are hidden rather than showing 0M /
			// 0M. INVISIBLE keeps their space, so the row height stays the same.
			if (course.getTotalSize() == 0) {
				holder.statusText.setVisibility(View.INVISIBLE);
				holder.sizeText.setVisibility(View.INVISIBLE);
			} else {
				holder.statusText.setVisibility(View.VISIBLE);
				holder.sizeText.setVisibility(View.VISIBLE);
			}
			
			if (selectable) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			
			// Positions with no stored state are skipped, and the recycled checkbox keeps whatever
			// it showed before.
			if (null != checkedStates && checkedStates.size() > position) {
				holder.checkBox.setChecked((Boolean)checkedStates.get(position));
			}
		}
	}
	
	/**
	 * Rebuilds the map with one false entry per course position; for example, three courses give
	 * keys 0, 1 and 2, all false.
	 */
	public final void selectAll() {
		if (null != checkedStates && null != courses) {
			checkedStates.clear();
			for (int i = 0; i < courses.size(); i++) {
				checkedStates.put(i, false);
			}
		}
	}

	/**
	 * Shifts every state after position down by one and drops the last key, matching a course
	 * removed from the list. For states [a, b, c] and position 1 the result is [a, c];
	 * out-of-range positions are ignored.
	 */
	public final void removeCheckedState(int position) {
		if (position < 0 || position >= checkedStates.size()) {
			return;
		}
		
		for (int i = position; i < checkedStates.size() - 1; i++) {
			checkedStates.put(i, (Boolean)checkedStates.get(i + 1));
		}
		
		checkedStates.remove(checkedStates.size() - 1);
	}
	
	/**
	 * Redraws a single row in place, creating its holder if the view has none; positions past the
	 * end of the course list leave the view untouched.
	 */
	public final void refreshItem(View view, int position) {
		if (null != view) {
			DownloadHolder holder = (DownloadHolder) view.getTag();
			
			if (null == holder) {
				holder = createHolder(view);
			}
			
			DownloadInfo course = null; 
			if (position < courses.size()) {
				course = (DownloadInfo) courses.get(position);

				if (course != null) {
					bindItem(course, holder, position);
				}
			}
		}
	}
	
	public final void setCourses(List courses) {
		this.courses = courses;
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public final List getCourses() {
		return courses;
	}

	public final Map getCheckedStates() {
		return checkedStates;
	}

	@Override
	public final int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public final Object getItem(int position) {
		return courses != null ? courses.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.download_item, null);
			createHolder(convertView);
		}
		
		DownloadHolder holder = (DownloadHolder) convertView.getTag();
		
		DownloadInfo course = (DownloadInfo) courses.get(position);
		
		if (course != null) {
			bindItem(course, holder, position);
		}

		return convertView;
	}

}
