/*
 * Lists downloadable courses with their time, formatted size, title and a description chosen by
 * course type, plus a checkbox that setSelectable shows or hides. setCourses keeps the
 * checked-state map sized to the course list, and getView reads each row's checkbox from that map.
 * Because of this, the list must reach the adapter through setCourses. Callers read and change
 * selections through getCheckedStates.
 */
package com.evtanix.openclass.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectableCourseAdapter extends BaseAdapter {

	private List courses = null;
	
	private Activity activity = null;
	
	private boolean selectable = false;
	
	/**
	 * Keys run from 0 to the course count minus one, each mapped to a Boolean.
	 */
	private Map checkedStates = null;
	
	public SelectableCourseAdapter(Activity activity) {
		this.activity = activity;
		checkedStates = new HashMap();
	}
	
    public final List getCourses() {
		return courses;
	}

	/**
	 * New positions start unchecked, and states at positions that still exist are kept. For
	 * example, with 3 stored states and 5 courses, keys 3 and 4 are added as false; passing 2
	 * courses later removes keys 2, 3 and 4.
	 */
	public final void setCourses(List courses) {
    	this.courses = courses;
    	
    	if (null != courses) {
    		// keep exactly one checked state per course
    		for (int i = 0; i < courses.size(); i++) {
    			if (i >= checkedStates.size()) {
    				checkedStates.put(i, false);
    			}
    		}
    		
    		if (courses.size() < checkedStates.size()) {
    			// The size is captured before the loop because each remove shrinks the map.
    			int oldSize = checkedStates.size();
    			for (int i = courses.size(); i < oldSize; i++) {
					checkedStates.remove(i);
				}
    		}
    	}
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public final Map getCheckedStates() {
		return checkedStates;
	}

	@Override
	public final int getCount() {
		return (courses != null ? courses.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		// An out-of-range position returns null here instead of throwing.
		return (courses != null && courses.size() > position ? courses.get(position) : null);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SelectableCourseHolder holder = null;
		
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.course_downloading_item, null);
			holder = new SelectableCourseHolder();
			holder.checkBox = (CheckBox)view.findViewById(R.id.course_checkbox);
			holder.titleText = (TextView)view.findViewById(R.id.course_title_textview);
			holder.levelText = (TextView)view.findViewById(R.id.course_level_textview);
			holder.infoText = (TextView)view.findViewById(R.id.course_info_textview);
			holder.descText = (TextView)view.findViewById(R.id.course_desc_textview);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		
		holder = (SelectableCourseHolder)view.getTag();
		DownloadInfo course = (DownloadInfo) courses.get(position);
		
		if (course != null) {
			holder.titleText.setText(course.getTime());
			holder.levelText.setText(FileUtil.formatSize(course.getTotalSize()));//形成大小
			holder.infoText.setText(course.getTitle());
			Resources res = activity.getResources();
			String courseDesc = null;
			
			// The type string picks one of four descriptions, and develop and entry share the same
			// text.
			if ("stocktrace".equals(course.getType())) {
				courseDesc = res.getString(R.string.course_desc_stocktrace);
			} else if ("glwz".equals(course.getType())) {
				courseDesc = res.getString(R.string.course_desc_glwz);
			} else if ("develop".equals(course.getType()) || "entry".equals(course.getType())) {
				courseDesc = res.getString(R.string.course_desc_develop);
			}else if ("advanced".equals(course.getType()) ) {
				courseDesc = res.getString(R.string.course_desc_advanced);
			}
			
			courseDesc += ("-" + course.getName());
			holder.descText.setText(courseDesc);
			
			// GONE takes the checkbox out of the layout entirely when selection is off.
			if (selectable) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			
			// Relies on setCourses having created an entry for this position, so a list that grew
			// after setCourses has no state for its new rows.
			holder.checkBox.setChecked((Boolean)checkedStates.get(position));
		}
		
		return view;
	}

}
