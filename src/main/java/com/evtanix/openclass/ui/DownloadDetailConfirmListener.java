/*
 * Confirms a delete dialog: the click first closes the dialog, then asks the download detail
 * activity to delete its currently selected items.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载详情对话框，删除全部记录
 * 
 */
final class DownloadDetailConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载详情界面类
	 */
	final DownloadDetailActivity activity;

	DownloadDetailConfirmListener(DownloadDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		activity.deleteSelectedItems();
	}
}
