/*
 * Handles a dialog button by dismissing the dialog and nothing more, so choosing it leaves the
 * download detail page and its records unchanged.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载详情对话框，取消状态
 * 
 */
final class DownloadDetailCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载详情界面类
	 */
	final DownloadDetailActivity activity;

	DownloadDetailCancelListener(DownloadDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
