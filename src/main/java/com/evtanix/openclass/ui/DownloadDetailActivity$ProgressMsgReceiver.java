package com.evtanix.openclass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.openclass.core.model.DownloadInfo;

/**
 * Only type 2 is handled, reloading the detail list. A missing type extra reads as -1 and is
 * ignored.
 */
public class DownloadDetailActivity$ProgressMsgReceiver extends BroadcastReceiver {

	final DownloadDetailActivity detailActivity;
	DownloadInfo task = null;
	long lastProgress = 0;
	
	public DownloadDetailActivity$ProgressMsgReceiver(DownloadDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		int type = intent.getIntExtra("type", -1);
		switch (type) {
		
		case 2:
			detailActivity.loadListData(detailActivity.downloadType);
			break;
		default:
		}


	}

}
