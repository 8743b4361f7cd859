/*
 * Handles a dialog button by dismissing the dialog and nothing more, so choosing it leaves the
 * download list and its records unchanged.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 下载列表对话框，消失状态
 * 
 */
final class DownloadListDismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载列表界面类
	 */
	final DownloadListActivity activity;

	DownloadListDismissListener(DownloadListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
