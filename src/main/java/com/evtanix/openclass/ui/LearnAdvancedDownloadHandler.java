/*
 * Turns fetch messages into UI updates for LearnAdvancedDownloadActivity. A message with what 7
 * carries a FetchResult: status 0 stores the parser's free and advanced video lists in the shared
 * PlaybackManager cache, updates their read state and binds the free list to the list view, while
 * status 2, status 3 and a missing result show an error image. Codes 9 and 10 close the progress
 * dialog, and 9 shows the error image first.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.FetchResult;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateCache;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.ui.parse.VideoSaxHandler;

import java.util.ArrayList;

/**
 * 视频下载handler
 * 
 */
final class LearnAdvancedDownloadHandler extends Handler {
	LearnAdvancedDownloadActivity activity;

	public LearnAdvancedDownloadHandler(LearnAdvancedDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null || activity == null) {
			return;
		}

		switch (msg.what) {
		case 7:
			if (msg.obj != null) {
				// 拉取到最新数据
				FetchResult result = (FetchResult) msg.obj;
				int result_code = result.status;

				// This check runs before the status is read, so an activity that is not ready
				// shows the network image even when the fetch succeeded.
				if (!activity.isReady()) {
					// activity已经结束
					activity.setErrorState(View.VISIBLE,
							R.drawable.view_state_network);
				} else if (result_code == 0) {
					// 拉取成功
					// 清除原有的adapter
					activity.clearAdapter();

					// 解析数据
					VideoSaxHandler parser = (VideoSaxHandler) result.data;
					ArrayList stockList = parser.getFreeVideos();
					ArrayList glwzList = parser
							.getAdvancedVideos();

					PlaybackManager pmgr = PlaybackManager.getInstance();
					ReadStateCache cache = pmgr.getCache();
					cache.setStockList(stockList);
					cache.setGlwzList(glwzList);

					// 刷新UI
					activity.setErrorState(View.INVISIBLE,
							0);
					ReadStateManager rmgr = ReadStateManager.getInstance();
					// Each list gets markItemsRead and then refreshReadState under its own key,
					// "entry" or "develop"; only stockList is bound to the adapter, while glwzList
					// stays in the cache.
					rmgr.markItemsRead("entry", stockList);
					rmgr.markItemsRead("develop", glwzList);
					rmgr.refreshReadState("entry", stockList);
					rmgr.refreshReadState("develop", glwzList);
					activity.adapter.setItems(stockList);
					activity.listView.setAdapter(activity.adapter);
				} else if (result_code == 2) {
					// 无信号
					activity.setErrorState(View.VISIBLE,
							R.drawable.view_state_network);
				} else if (result_code == 3) {
					// 解析异常
					activity.setErrorState(View.VISIBLE,
							R.drawable.view_state_onerror);
				}
			} else {
				// 解析异常
				activity.setErrorState(View.VISIBLE,
						R.drawable.view_state_onerror);
			}

			// 设置定时拉取
			PlaybackManager mgr = PlaybackManager.getInstance();
			// This runs after every what-7 message, including failures and statuses other than 0,
			// 2 and 3, which change no view.
			mgr.scheduleTimeout(this,
					600L);
			break;

		case 9:
			// 错误, 关闭progress对话框
			activity.setErrorState(View.VISIBLE,
					R.drawable.view_state_onerror);
			mgr = PlaybackManager.getInstance();
			mgr.dismissDialog(activity.progressDialog);
			break;

		case 10:
			// 关闭progress对话框
			mgr = PlaybackManager.getInstance();
			mgr.dismissDialog(activity.progressDialog);
			break;
		}
	}
}
