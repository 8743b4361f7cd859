/*
 * Turns fetch results for the Glwz card list into UI state, on the Looper of the thread that
 * builds it. A successful what-7 result with an ItemListSaxHandler stores the update time, page
 * total and items in the cache shared through PlaybackManager. It then runs three read-state
 * passes for "glwz" over that list and binds it to the CardAdapter. Statuses 2 and 3 show error
 * images, and code 9 shows an error and closes the progress dialog. detach() severs the activity
 * and adapter so later messages are only logged.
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
import com.evtanix.openclass.ui.adapter.CardAdapter;
import com.evtanix.openclass.ui.parse.ItemListSaxHandler;

/**
 * Glwz 界面的消息处理
 * 
 */
final class GlwzHandler extends Handler {
	
	/**
	 * 默认详情界面类
	 */
	GlwzActivity activity = null;

	/**
	 * 请求回调适配器
	 */
	CardAdapter adapter;

	/**
	 * 构造函数
	 */
	public GlwzHandler(GlwzActivity activity, CardAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * 与界面的连接对象置空
	 */
	public final void detach() {
		// Once the activity is nulled, handleMessage takes its logging branch for every later
		// message, so the dropped adapter is never reached.
		if (adapter != null) {
			adapter.setItems(null);
			adapter = null;
		}
		activity = null;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null message or a detached handler is logged and ignored. The cases below assume
		// activity is set, and case 7 also assumes adapter is set.
		if (msg != null && this.activity != null) {
			switch (msg.what) {
				// Code 10 only closes the progress dialog, with no change to the error state or
				// list.
				case 10: {
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.dismissDialog(activity.progressDialog);
					break;
				}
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
									// The adapter's old items are cleared before the cache is
									// rewritten and the fresh list is attached through setItems.
									adapter.clear();
									final PlaybackManager manager;
									manager = PlaybackManager.getInstance();
									ReadStateCache cache = manager.getCache();
									// Key, page total and first list are written together under
									// the cache's lock, because other code reaches the same cache
									// through PlaybackManager.
									synchronized (cache) {
										cache.setKey(xmlHandler.getUpdateTime());
										int pages;
										String strTotal = xmlHandler.getTotal();
										// A null total gives 0 pages. Otherwise the text is
										// parsed, so "5" gives 5, and non-numeric text throws
										// NumberFormatException out of this handler.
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
									// Unlike the download handler, this one calls markItemsRead
									// and markReadByKey before refreshReadState, in this order, on
									// the same cached list, all under "glwz".
									stateManager.markItemsRead("glwz", cache.getFirstList());
									stateManager.markReadByKey("glwz", cache.getFirstList());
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
						}
					}
					// This runs after every what-7 result. That includes statuses other than 0, 2
					// and 3, which change nothing visible here, so scheduleTimeout is always
					// called with this handler and 600.
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					manager.scheduleTimeout(this, 600L);
					break;
				}
				case 9: { // 请求超时
					Log.e("hk", " glwz WHAT_REQUEST_TIMEOUT");
					activity.setErrorState(View.VISIBLE, R.drawable.error_abnormal);
					final PlaybackManager manager;
					manager = PlaybackManager.getInstance();
					// A timeout shows the abnormal error image and closes whatever progress dialog
					// the activity currently holds.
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
