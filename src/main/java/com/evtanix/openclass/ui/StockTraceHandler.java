/*
 * Message handler that turns fetch results into screen updates for the stock-trace activity. A
 * result message (what 7) stores either the grouped video list or the article list in the cache
 * and sets the loaded flag for that type. Once both flags are set and both cached lists exist, it
 * posts message 8, which shows the content. Message 9 shows a network error; both 9 and 10 dismiss
 * the activity's progress dialog. After detach, every message is ignored.
 */
package com.evtanix.openclass.ui;

import android.os.Handler;
import android.os.Message;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.FetchResult;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.ui.parse.ArticleListParser;
import com.evtanix.openclass.ui.parse.GroupedVideoSaxHandler;

import java.util.ArrayList;

/**
 * 股票跟踪界面数据加载句柄
 */
final class StockTraceHandler extends Handler {
	StockTraceActivity activity = null;

	public StockTraceHandler(StockTraceActivity activity) {
		this.activity = activity;
	}

	/**
	 * True only when both the downloaded list and the offline list are cached.
	 */
	static boolean hasCachedData() {
		return PlaybackManager.getInstance().getDownloadedItems() != null && PlaybackManager.getInstance().getOfflineItems() != null;
	}

	public final void detach() {
		this.activity = null;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		// A null activity means detach has run, so late messages are dropped.
		if (msg == null || this.activity == null)
			return;

		switch (msg.what) {
		case 10:
			PlaybackManager.getInstance().dismissDialog(activity.progressDialog);
			break;
		case 9:
			this.activity.showErrorState(R.drawable.shape_side_video_play_failure_http);

			PlaybackManager.getInstance().dismissDialog(activity.progressDialog);
			break;
		case 8:
			PlaybackManager.getInstance().scheduleTimeout(this, 600L);

			this.activity.showContent();

			this.activity.saveAndShow(PlaybackManager.getInstance().getDownloadedItems(), PlaybackManager.getInstance().getOfflineItems());
			break;
		case 7:
			Object obj = msg.obj;
			// A result message with no payload is treated as a network failure, and no timeout is
			// scheduled.
			if (obj == null) {
				this.activity.showErrorState(R.drawable.shape_side_video_play_failure_http);
			} else {
				FetchResult result = (FetchResult) obj;
				int status = result.status;

				if (status == 0) {
					Object data = result.data;
					if (data instanceof GroupedVideoSaxHandler) {
						StockTraceActivity.markDataLoaded();

						ArrayList items = (ArrayList) ((GroupedVideoSaxHandler) data).getItems();
						ReadStateManager.getInstance().applyReadFlags("stocktrace", items);

						ReadStateManager.getInstance().applyUnreadFlags("stocktrace", items);

						PlaybackManager.getInstance().getCache().setXxjjList(items);
					} else if (data instanceof ArticleListParser) {
						StockTraceActivity.markListLoaded();

						ArrayList list = ((ArticleListParser) data).getArticles();

						PlaybackManager.getInstance().getCache().setAllList(list);
					}

					// The same check runs after either kind of result, so whichever of the two
					// fetches completes second triggers the display message.
					if (StockTraceActivity.dataLoaded && StockTraceActivity.listLoaded && hasCachedData()) {
						Message newMsg = Message.obtain();
						newMsg.what = 8;
						this.sendMessage(newMsg);
					}
					break;
				}

				// Statuses 2 and 3 pick different error images; any other non-zero status shows
				// nothing but still schedules the timeout.
				if (status == 2) {
					this.activity.showErrorState(R.drawable.animation_index_bg);
				} else if (status == 3) {
					this.activity.showErrorState(R.drawable.shape_side_video_play_failure_http);
				}

				PlaybackManager.getInstance().scheduleTimeout(this, 1100L);
			}
			break;
		default:
			break;
		}
	}
}
