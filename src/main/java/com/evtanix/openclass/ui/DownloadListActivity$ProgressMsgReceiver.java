package com.evtanix.openclass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;

/**
 * Redraws the list page when a progress broadcast arrives. It is registered only between onResume
 * and onPause.
 */
public class DownloadListActivity$ProgressMsgReceiver extends BroadcastReceiver {

	DownloadInfo currentTask = null;
	long lastBytes = 0;

	final DownloadListActivity activity;

	public DownloadListActivity$ProgressMsgReceiver(DownloadListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			// Types 0, 1, 3 and 4 refresh only the downloading row. Type 2 also redraws the
			// sections and totals and recounts the selection. A missing type (-1) and any other
			// value are ignored.
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 0:
			case 1:
			case 3:
			case 4:

				// update downloading task in index page
				DownloadInfo task = DownloadManager.getInstance()
						.findDownloadingTask();
				DownloadListActivity.refreshDownloadingView(activity, task);

				break;
			case 2:

				// update downloading task in index page
				task = DownloadManager.getInstance().findDownloadingTask();
				DownloadListActivity.refreshDownloadingView(activity, task);

				// update section in index page
				activity.updateEmptyState();

				activity.selectedCount = activity.countSelected();
				DownloadListActivity.refreshPopupCount(activity,
						activity.selectedCount);

				break;

			}
		}
	}

}
