package com.evtanix.openclass.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.ui.adapter.LessonAdapter;

/**
 * listview项目点击
 * 
 */
final class CourseClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Hands the clicked lesson to PlaybackManager. The list's adapter must be a LessonAdapter,
	 * or the cast throws.
	 */
	final LearnAdvancedSecondaryActivity activity;

	CourseClickListener(LearnAdvancedSecondaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		LessonAdapter adapter = (LessonAdapter) parent.getAdapter();
		DownloadItem item = adapter.getLesson(position);

		PlaybackManager mgr = PlaybackManager.getInstance();
		mgr.playSelectedItem(activity, item);
	}
}
