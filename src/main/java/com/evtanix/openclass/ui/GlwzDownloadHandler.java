/*
 * Turns fetch results for the Glwz download list into UI state, on the Looper of the thread that
 * builds it. A what-7 message carries a FetchResult. On status 0 with an ItemListSaxHandler, the
 * parsed update time, total and items go into the ReadStateCache shared through PlaybackManager,
 * read state is refreshed for "glwz", and the CourseAdapter shows the cached list. Status 1
 * rebinds the cached list, and statuses 2 and 3 show error images. Codes 9 and 10 dismiss the
 * activity's progress dialog, and 9 also shows an error. detach() severs the activity and adapter
 * so that queued messages are only logged.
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
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.ui.adapter.CourseAdapter;
import com.evtanix.openclass.ui.parse.ItemListSaxHandler;

/**
 * Glwz 下载界面，专用消息处理
 * 
 */
final class GlwzDownloadHandler extends Handler {
	
	/**
	 * 默认界面类
	 */
	GlwzDownloadActivity activity = null;

	/**
	 * 界面适配器
	 */
	CourseAdapter adapter;

	/**
	 * 构造函数
	 */
	public GlwzDownloadHandler(GlwzDownloadActivity activity, 
			CourseAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * 与界面的连接对象置空
	 */
	public final void detach() {
		// The adapter's items are cleared before the reference is dropped. The activity is nulled
		// so that the check in handleMessage rejects any message still queued after the page goes
		// away.
		if(adapter != null) {
			adapter.setItems(null);
			adapter = null;
		}
		activity = null;
	}

	@Override
	public final void handleMessage(Message msg) {
		// This check rejects both a null message and a detached handler. Every case below relies
		// on activity being non-null, and case 7 also relies on adapter.
		if (msg != null && this.activity != null) {
			switch (msg.what) {
				case 7: { // 列表请求结果
					if (msg.obj == null) { // 异常
						activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal); 
					} else {
						// A non-null obj is taken to be a FetchResult, and its status chooses one
						// of the branches below.
						FetchResult result = (FetchResult) msg.obj;
						int status = result.status;
						ItemListSaxHandler xmlHandler = null;
						if (status == 0) { // 成功
							Object handler = result.data;								
							if (handler instanceof ItemListSaxHandler) {
								xmlHandler = (ItemListSaxHandler) handler;
								if (xmlHandler != null) {
									// The old items are dropped from the adapter before the cache
									// is rewritten and the new list is bound through setItems.
									adapter.clear();
									final PlaybackManager manager;
									manager = PlaybackManager.getInstance();
									ReadStateCache cache = manager.getCache();
									// The cache is shared through PlaybackManager. Key, page count
									// and first list are written under its lock, so other code
									// that locks on it sees all three change together.
									synchronized (cache) {
										cache.setKey(xmlHandler.getUpdateTime());
										int pages;
										String strTotal = xmlHandler.getTotal();
										// A missing total yields 0 pages. Otherwise the text is
										// parsed, so "12" becomes 12, and non-numeric text would
										// throw NumberFormatException out of handleMessage.
										if (strTotal == null) {
											pages = 0;
										} else {
											pages = Integer.parseInt(strTotal);
										}
										cache.setPageIndex(pages);
										cache.setFirstList(xmlHandler.getItems());
									}	
									activity.setErrorState(View.INVISIBLE, 0);
									ReadStateManager stateManager;
									stateManager = ReadStateManager.getInstance();
									// Read state is refreshed on the cached list under the "glwz"
									// key before the adapter receives it, so the list's first draw
									// already reflects it.
									stateManager.refreshReadState("glwz", cache.getFirstList());
									adapter.setItems(cache.getFirstList());
									adapter.notifyDataSetChanged();
								} else {
									activity.setErrorState(View.VISIBLE, R.drawable.error_nodata);
									Log.e("GlwzActivity", "handleMessage(): xmlHandler is null");							
								}
							}
						} else if (status == 2) {
							activity.setErrorState(View.VISIBLE, R.drawable.error_nodata);
						} else if (status == 3) {
							activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal);
						} else if (status == 1) {
							// 使用缓存数据刷新列表
							final PlaybackManager manager;
							// Nothing is written to the cache here. The adapter rebinds whatever
							// first list an earlier status-0 result stored.
							manager = PlaybackManager.getInstance();
							ReadStateCache cache = manager.getCache();
							adapter.setItems(cache.getFirstList());
							adapter.notifyDataSetChanged();
						}
					}
					// This runs after every what-7 outcome, including a null obj and error
					// statuses, so scheduleTimeout is always called with this handler and 600.
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.scheduleTimeout(this, 600L);
					break;
				}
				case 9: { // 请求超时
					Log.e("hk", "WHAT_REQUEST_TIMEOUT");
					activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal);
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					// The progress dialog is read from the activity when the message arrives, so
					// the dialog current at that moment is the one dismissed.
					manager.dismissDialog(activity.progressDialog);
					break;
				}
				// Code 10 only dismisses the progress dialog, leaving the error state and the list
				// as they are.
				case 10: {
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.dismissDialog(activity.progressDialog);
					break;
				}
				default: {
					break;
				}
			}
		} else {
			Log.e("GlwzActivity", "msg from ui handler is null");
		}
	}
}
