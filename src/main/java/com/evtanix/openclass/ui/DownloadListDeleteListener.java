package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载列表对话框，删除全部记录
 * 
 */
final class DownloadListDeleteListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载列表界面类
	 */
	final DownloadListActivity activity;

	DownloadListDeleteListener(DownloadListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Downloading tasks are deleted first, then the checked sections' items, and only then
		// does the page leave edit mode.
		dialog.dismiss();
		DownloadListActivity.deleteDownloadingTasks(activity);
		DownloadListActivity.deleteSectionItems(activity);
		DownloadListActivity.leaveEditMode(activity);
	}
}
