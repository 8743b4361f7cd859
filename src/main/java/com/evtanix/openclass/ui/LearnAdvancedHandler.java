/*
 * Drives the advanced-learning page from fetch results delivered as what-7 messages. A
 * VideoSaxHandler result stores free videos as the cache's stock list and advanced videos as its
 * glwz list, while a CategoryParser result stores categories as its second list. When the activity
 * reports both listFetched and detailFetched, and PlaybackManager holds completed, favorite and
 * history items, the handler posts itself a what-8 message. That message hides the error and shows
 * chapters. Code 9 shows an error, and codes 9 and 10 both close the progress dialog.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.FetchResult;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.ui.parse.CategoryParser;
import com.evtanix.openclass.ui.parse.VideoSaxHandler;

/**
 * 进阶学习界面，请求回调消息处理
 * 
 */
final class LearnAdvancedHandler extends Handler{
	
	/**
	 * 默认界面类
	 */
	LearnAdvancedActivity activity;

	/**
	 * 构造函数
	 */
	public LearnAdvancedHandler(LearnAdvancedActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A null message or activity drops the message silently; this handler has no logging
		// branch.
		if (msg != null && activity != null) {
			switch (msg.what) {
				case 10: {
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.dismissDialog(activity.progressDialog);
					break;
				}
				case 8: { // 数据完整，刷新界面
					// Reached only from the message this handler sends itself once all data is
					// present, so showChapters can rely on the cached lists.
					activity.setErrorState(View.INVISIBLE, 0);
					activity.showChapters();
					break;
				}
				case 7: { // 列表请求结果
					if (msg.obj == null) { // 异常
						activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal); 
					} else {
						FetchResult result = (FetchResult) msg.obj;
						int status = result.status;
						if (status == 0) { // 成功
							// The list is cleared on every successful result, even when data is
							// neither parser type.
							activity.clearList();
							Object data = result.data;
							if (data instanceof VideoSaxHandler) {
								activity.processVideo();
								VideoSaxHandler xmlHandler = (VideoSaxHandler) result.data;
								ArrayList freeList = xmlHandler.getFreeVideos();
								ArrayList advancedList = xmlHandler.getAdvancedVideos();
								final PlaybackManager manager;
								manager = PlaybackManager.getInstance();
								// Both lists come from the same parser result and are written one
								// after the other, with no lock on the cache.
								manager.getCache().setStockList(freeList);
								manager.getCache().setGlwzList(advancedList);
							} else if (data instanceof CategoryParser) {
								activity.processMenu();
								CategoryParser menuHandler = (CategoryParser) data;
								ArrayList categories = menuHandler.getCategories();
								final PlaybackManager manager;
								manager = PlaybackManager.getInstance();
								manager.getCache().setSecondList(categories);
							}
							// Each result checks both activity flags. Whichever result arrives
							// while both are true, and while the three PlaybackManager lists are
							// present, triggers the refresh.
							if (activity.listFetched && activity.detailFetched) {
								final PlaybackManager manager;
								manager = PlaybackManager.getInstance();
								boolean hasFavorite = manager.getCompletedItems() != null
										&& manager.getFavoriteItems() != null
										&& manager.getHistoryItems() != null;
								if (hasFavorite) {
									// Message.obtain takes a Message from the shared pool. Sending
									// it queues the what-8 refresh behind the current message
									// instead of calling showChapters directly.
									Message message = Message.obtain();
									message.what = 8;
									sendMessage(message);
								}
							}
						} else if (status == 2) {
							activity.setErrorState(View.VISIBLE, R.drawable.error_nodata);
						} else if (status == 3) {
							activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal);
						}
					}
					// This runs after every what-7 result, including a null obj and error
					// statuses, so scheduleTimeout is always called with this handler and 600.
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.scheduleTimeout(this, 600L);
					break;
				}
				case 9: { // 请求超时
					activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal);
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.dismissDialog(activity.progressDialog);
					break;
				}
				default: {
					break;
				}
			}
		}
	}
}
