/*
 * Turns list-fetch results for the stock-trace download page into UI updates. A successful what-7
 * result carrying a GroupedVideoSaxHandler has read and then unread flags applied to its items
 * under "stocktrace", and the items are stored in the shared cache. If PlaybackManager already
 * holds downloaded items, a what-8 message follows, which hides the error and passes those
 * downloaded items to the activity. Codes 9 and 10 close the progress dialog, and detach() severs
 * the activity so later messages are ignored.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.FetchResult;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.ui.parse.GroupedVideoSaxHandler;

/**
 * 股市点金手下载页，LIST请求结果处理
 * 
 */
final class StockTraceDownloadHandler extends Handler {
	
	/**
	 * 界面对象
	 */
	StockTraceDownloadActivity activity = null;

	/**
	 * 构造函数
	 */
	public StockTraceDownloadHandler(StockTraceDownloadActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 判断数据是否获取完整
	 * 
	 * @return boolean 当前是否已获取到了完整数据
	 */
	static boolean hasCoreData() {
		// Completeness depends only on the downloaded-items list, so storing the Xxjj list below
		// does not change this result.
		PlaybackManager manager = PlaybackManager.getInstance();
		return manager.getDownloadedItems() != null;
	}

	/**
	 * 与界面的连接对象置空
	 */
	public final void detach() {
		activity = null;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		final PlaybackManager manager;
		final ReadStateManager stateManager;
		// Both references stay unassigned until a case needs them, so they are declared final but
		// set inside the cases.
		if (msg != null && activity != null) { // 如果界面尚未销毁
			switch (msg.what) {
				case 7: { // 列表请求结果
					if (msg.obj == null) { // 异常
						activity.showErrorState(R.drawable.error_abnormal); 
					} else {
						FetchResult result = (FetchResult) msg.obj;
						int status = result.status;
						if (status == 0) { // 成功
							// On success the data must be a DefaultHandler for this cast, and only
							// the GroupedVideoSaxHandler subtype is processed.
							DefaultHandler handler = (DefaultHandler) result.data;
							if (handler instanceof GroupedVideoSaxHandler) {
								final ArrayList items;
								GroupedVideoSaxHandler temp = (GroupedVideoSaxHandler) handler;
								items = (ArrayList) temp.getItems();
								// 标记已读状态
								stateManager 			= ReadStateManager.getInstance();
								// Read flags are applied before unread flags on the same items
								// list, and only then is the list stored in the cache.
								stateManager.applyReadFlags("stocktrace", items);
								// 标记未读状态
								stateManager.applyUnreadFlags("stocktrace", items);
								manager = PlaybackManager.getInstance();
								manager.getCache().setXxjjList(items);
							}
							// This is checked even when the data was not a GroupedVideoSaxHandler,
							// so any success refreshes as long as downloaded items exist.
							if (hasCoreData()) {
								Message message = Message.obtain();
								message.what    = 8;
								sendMessage(message);
							}
						} else {
							// Statuses other than 0, 2 and 3 show nothing but still reach
							// scheduleTimeout.
							if (status == 2) {
								activity.showErrorState(R.drawable.error_nodata);
							} else if (status == 3) {
								activity.showErrorState(R.drawable.error_abnormal);
							}
							manager = PlaybackManager.getInstance();
							// Only non-success statuses schedule with 1100 here. A success
							// schedules with 600 later, in case 8, and a null obj schedules
							// nothing.
							manager.scheduleTimeout(this, 1100L);
						}
					}
					break;
				}
				case 8: { // 数据完整，刷新界面
					manager = PlaybackManager.getInstance();
					manager.scheduleTimeout(this, 600L);
					activity.hideErrorState();
					// The page is filled from PlaybackManager's downloaded items, not from the
					// list just stored in the cache.
					activity.setData(PlaybackManager.getInstance().getDownloadedItems());
					break;
				}
				case 10: {
					manager = PlaybackManager.getInstance();
					manager.dismissDialog(activity.progressDialog);
					break;
				}
				case 9: { // 请求超时
					activity.showErrorState(R.drawable.error_abnormal);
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
