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
		// Detail records are deleted first, then list records, and only then are all records
		// removed.
		dialog.dismiss();
		activity.deleteDetailRecords();
		activity.deleteListRecords();
		activity.removeAllRecords();
	}
}
