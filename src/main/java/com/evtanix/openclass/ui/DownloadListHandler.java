/*
 * Dispatches messages for the download list page. A message whose what is 1 makes the activity
 * recompute its total size, and every other code is ignored.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 用于下载列表消息处理
 *
 */
final class DownloadListHandler extends Handler {
				
	final DownloadListActivity activity;
	
	DownloadListHandler(DownloadListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				activity.updateTotalSize();
				break;
			}
			default: {
				break;
			}
		}
	}
}
