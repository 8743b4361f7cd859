/*
 * Handles a dialog button by dismissing the dialog and nothing more, so choosing it leaves the
 * download item page and its records unchanged.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载详情对话框，消失状态
 * 
 */
final class DownloadItemDismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载详情界面类
	 */
	final DownloadItemActivity activity;

	DownloadItemDismissListener(DownloadItemActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
