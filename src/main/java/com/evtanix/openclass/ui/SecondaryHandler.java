/*
 * Applies fetch results to LearnAdvancedSecondaryActivity. On a successful FetchResult whose data
 * is an ArticleVideoParser, it splits the result map into articles and videos and stores both. It
 * binds the articles to entryList and the cached fifth list to developList, calling switchView
 * with 0 or 1 when either list is empty. Failure statuses and a missing result call showError with
 * a network or error image. Every what-7 message then passes this handler to
 * PlaybackManager.scheduleTimeout.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.FetchResult;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateCache;
import com.evtanix.openclass.ui.parse.ArticleVideoParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频下载handler
 * 
 */
final class SecondaryHandler extends Handler {
	/**
	 * Uses the same message codes as LearnAdvancedDownloadHandler: 7 carries a FetchResult, and 9
	 * and 10 close the progress dialog.
	 */
	LearnAdvancedSecondaryActivity activity;

	public SecondaryHandler(LearnAdvancedSecondaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null || activity == null) {
			return;
		}

		int result_code;
		switch (msg.what) {
		case 7:
			if (msg.obj != null) {
				// 拉取到最新数据
				FetchResult result = (FetchResult) msg.obj;
				result_code = result.status;

				// This is checked before the status, so an activity that is not ready gets the
				// network error image and keeps its lists as they are, even on success.
				if (!activity.isReady()) {
					// activity已经结束
					Log.i("LearnAdvancedSecondaryActivity", "handleMessage:activity has been destroyed.");
					activity.showError(R.drawable.view_state_network);
				} else if (result_code == 0) {
					// 拉取成功, 解析数据
					if (result.data instanceof ArticleVideoParser) {
						ArticleVideoParser parser = (ArticleVideoParser) result.data;
						HashMap resultMap = parser
								.getResultMap();
						ReadStateCache cache = PlaybackManager.getInstance()
								.getCache();
						// 先文章, 后视频
						ArrayList xxjjArticles = (ArrayList) resultMap
								.get("key_article");
						// Articles go to the cache through setFourthList, while videos go to
						// saveFifthList; either value read from the map may be null.
						cache.setFourthList(xxjjArticles);
						ArrayList xxjjVideos = (ArrayList) resultMap
								.get("key_video");
						LearnAdvancedSecondaryActivity.saveFifthList(activity, xxjjVideos);
						activity.errorContainer.setVisibility(View.INVISIBLE);

						// 显示文章列表
						if (xxjjArticles == null
								|| xxjjArticles.size() == 0) {
							// 为空, 显示异常
							activity.switchView(0);
						} else {
							LearnAdvancedSecondaryActivity
									.saveArticleList(xxjjArticles);
							activity.entryListAdapter
									.setSections(xxjjArticles);
							activity.entryList
									.setAdapter(activity.entryListAdapter);
						}

						// 显示缓存中的列表
						ArrayList gljjList = cache
								.getFifthList();
						if (gljjList == null || gljjList.size() == 0) {
							// 为空, 显示异常
							activity.switchView(1);
						} else {
							LearnAdvancedSecondaryActivity.saveAdvancedList(gljjList);
							activity.developListAdapter.setLessons(gljjList);
							activity.developList
									.setAdapter(activity.developListAdapter);
						}
					}
				} else if (result_code == 2) {
					// 无信号
					activity.showError(R.drawable.view_state_network);
				} else if (result_code == 3) {
					// 解析异常
					activity.showError(R.drawable.view_state_onerror);
				}
			} else {
				// 解析异常
				activity.showError(R.drawable.view_state_onerror);
			}

			// 设置定时拉取
			PlaybackManager mgr = PlaybackManager.getInstance();
			mgr.scheduleTimeout(this, 600L);
			break;

		case 9:
			// 错误, 关闭progress对话框
			activity.showError(R.drawable.view_state_onerror);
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
