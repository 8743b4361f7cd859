/*
 * Confirms a batch dialog: the click first closes the dialog, then asks the download item activity
 * to delete its currently selected items.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载详情对话框，确认批量操作
 * 
 */
final class DownloadItemConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载详情界面类
	 */
	final DownloadItemActivity activity;

	DownloadItemConfirmListener(DownloadItemActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		activity.deleteSelectedItems();
	}
}
