/*
 * Dispatches messages for the download detail page. A message whose what is 1 makes the activity
 * update its space info, and every other code is ignored.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 用于下载详情页消息处理
 *
 */
final class DownloadDetailHandler extends Handler {
				
	final DownloadDetailActivity activity;
	
	DownloadDetailHandler(DownloadDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				activity.updateSpaceInfo();
				break;
			}
			default: {
				break;
			}
		}
	}
}
