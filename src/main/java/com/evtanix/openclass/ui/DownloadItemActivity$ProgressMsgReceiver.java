package com.evtanix.openclass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;

public class DownloadItemActivity$ProgressMsgReceiver extends BroadcastReceiver {

	final DownloadItemActivity itemActivity;
	DownloadInfo task = null;
	long lastProgress = 0;
	
	public DownloadItemActivity$ProgressMsgReceiver(DownloadItemActivity itemActivity) {
		this.itemActivity = itemActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		int type = intent.getIntExtra("type", -1);
		switch (type) {
		
		// Types 0, 3 and 4 redraw every row, type 1 updates only the downloading row, and type 2
		// reloads the list.
		case 0:
			itemActivity.refreshAdapter();
			break;
			
		case 1:
			

			if (!(itemActivity.listView != null && itemActivity.adapter != null)) {
				return;
			}

			// 找到正在下载的条目并只刷新其可见的行
			DownloadInfo info = DownloadManager.getInstance().findDownloadingTask();
			if (info != null) {
				int index = DownloadManager.getInstance().indexOfUrl(info.getUrl());
				itemActivity.currentIndex = index;
				
				int startPosition = itemActivity.listView.getFirstVisiblePosition();
				if (index != -1) {
					// Children are indexed from the first visible row: task 7 with row 5 at the
					// top is child 2. A row off screen gives a null view.
					View view = itemActivity.listView.getChildAt(index - startPosition);
					itemActivity.adapter.refreshItem(view, index);
				}
			}
			break;
			
		case 2:
			if (itemActivity.adapter != null){
				// Drops the checked state at the index last set by a type 1 broadcast, then
				// reloads.
				itemActivity.adapter.removeCheckedState(itemActivity.currentIndex);
			}
			itemActivity.updateSelectionTitle();
			itemActivity.loadList();
			break;
			
		case 3:
			itemActivity.refreshAdapter();
			break;
			
		case 4:
			
			itemActivity.refreshAdapter();
			
			// A missing "msg" extra reads as 0.
			int result = intent.getIntExtra("msg", 0);
			Log.e("hk", "receiver msg = "+result);
			break;
			
		default:
		}


	}

}
