/*
 * Cache-management screen for the stock-trace section: it shows grouped video items in an
 * always-expanded list, and from it the user can play a child item or open the downloading list.
 * Data comes from an asynchronous fetch whose results reach the activity through the loader
 * handler, which calls setData, showErrorState and hideErrorState. The refreshing flag ties the
 * error state to the reload button: once an error is shown, a reload first clears the cached list.
 * onCreate fetches again only when no downloaded items exist or the last fetch is more than a
 * minute old.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.adapter.GroupAdapter;
import com.evtanix.openclass.ui.parse.GroupedVideoSaxHandler;
import com.evtanix.openclass.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 缓存管理: 股票跟踪部分.
 */

public class StockTraceDownloadActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	ExpandableListView listView = null;
	GroupAdapter adapter = null;
	private RelativeLayout titleBar = null;
	private ImageView backButton = null;
	private Button actionButton = null;
	private StockTraceDownloadHandler loader = null;
	private ErrorMsgContainer errorContainer = null;
	/**
	 * Set while an error state is shown; a reload in that state drops the cached list before it
	 * fetches.
	 */
	private boolean refreshing = false;
	/**
	 * True until the first onResume, so onStart skips the adapter refresh on the initial launch.
	 */
	private boolean firstLaunch = true;
	ProgressDialog progressDialog = null;

	private void updateErrorState(int pos, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(pos, state);
		}
	}

	/**
	 * Requests the stock-trace URL with a grouped-video SAX parser and delivers the result to
	 * loader, so it may only run after onCreate has created the loader.
	 */
	private void loadData() {
		PlaybackManager.getInstance().fetchAsync(4, this.getResources().getString(R.string.url_for_stocktrace), loader, new GroupedVideoSaxHandler());
	}

	private void showData(ArrayList items) {
		// Null or empty results leave the current list untouched instead of clearing it.
		if (items == null || items.size() == 0) {
			return;
		}

		if (adapter != null && listView != null) {
			adapter.setData(items, null);
			listView.setAdapter(adapter);

			// Every group is expanded after the adapter is set, so children are visible without
			// tapping the headers.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	private static void clearLocalData() {
		PlaybackManager.getInstance().getCache().clearXxjjList();
	}

	public final void hideErrorState() {
		refreshing = false;

		updateErrorState(View.INVISIBLE, 0);
	}

	public final void showErrorState(int status) {
		// Setting refreshing here makes the next reload click clear the cached list first.
		refreshing = true;

		updateErrorState(View.VISIBLE, status);
	}

	public final void setData(ArrayList items) {
		showData(items);
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set right after finish so the screen slides out downward instead
		// of using the default transition.
		this.overridePendingTransition(0, R.anim.slideout_from_bottom);
	}

	/* (non-Javadoc)
		 * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
		 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The tapped row is redrawn only when playback actually started; the click is always
		// reported as handled.
		if (PlaybackManager.getInstance().tryPlayItem(this, 4, groupPosition, childPosition)) {
			if (adapter != null) {
				adapter.updateChildView(v, groupPosition, childPosition);
			}
		}

		return true;
	}

	/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back:
			this.finish();
			break;
			// The title bar's action button logs the analytics event, then opens the downloading
			// list with a slide-up animation.
			case R.id.edit_mode:
				// 统计集合页面
				MobclickAgent.onEvent(this, "click_part_entry_list");

				Intent downloading = new Intent(this, DownloadListActivity.class);
				this.startActivity(downloading);

				this.overridePendingTransition(R.anim.slidein_from_bottom, R.anim.fade_out);
				break;
		case R.id.reload:
			// After an error, the stale cached list is cleared before refetching; otherwise the
			// existing cache stays in place while the new fetch runs.
			if (this.refreshing) {
				StockTraceDownloadActivity.clearLocalData();
			}

			// 开始刷新
			if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
				this.progressDialog = PlaybackManager.getInstance().createProgressDialog(this, this.getResources().getString(R.string.wait));

				loadData();
			} else {
				ToastUtil.show(this, this.getResources().getString(R.string.tips_network_disconnected));
			}
			break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
		 * @see android.app.Activity#onCreate(android.os.Bundle)
		 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.open_channel);

		PlaybackManager.getInstance().updateNetworkState(this);

		// 创建消息处理句柄
		loader = new StockTraceDownloadHandler(this);

		titleBar = (RelativeLayout) this.findViewById(R.id.navi_bar);
		backButton = (ImageView) titleBar.findViewById(R.id.navi_back);
		TextView title = (TextView) titleBar.findViewById(R.id.navi_title);
		title.setText(R.string.download_list);

		actionButton = (Button) titleBar.findViewById(R.id.edit_mode);
		actionButton.setText(this.getResources().getString(R.string.downloading_list));
		actionButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

		View iconView = titleBar.findViewById(R.id.navi_icon);
		iconView.setVisibility(View.GONE);

		this.errorContainer = (ErrorMsgContainer) this.findViewById(R.id.error_msg);
		this.errorContainer.setOnClickListener(this);

		adapter = new GroupAdapter(this);
		adapter.enableEditMode();

		listView = (ExpandableListView) this.findViewById(R.id.group_list);
		listView.setOnChildClickListener(this);

		listView.setDivider(null);
		listView.setGroupIndicator(null);
		
		// Expand and group-click listeners are removed, and a collapse re-expands the group.
		listView.setOnGroupExpandListener(null);
		listView.setOnGroupCollapseListener(new StockTraceCollapseListener(this));
		listView.setOnGroupClickListener(null);

		// 根据上次刷新时间, 决定是否刷新
		boolean refresh = false;
		long time = System.currentTimeMillis();
		// Example: with items cached and the last fetch 30000 ms ago, 30000 is not above 60000, so
		// the cached items are shown; after 61000 ms, or with no items at all, the list is cleared
		// and fetched again.
		if (PlaybackManager.getInstance().getDownloadedItems() == null || time - PlaybackManager.getInstance().getLastTime() > 60000) {
			refresh = true;
		}

		if (refresh) {
			// The timestamp is stored before the fetch starts, so a fetch that fails still counts
			// as the latest one for the one-minute check.
			PlaybackManager.getInstance().setLastTime(time);

			this.progressDialog = PlaybackManager.getInstance().createProgressDialog(this, this.getResources().getString(R.string.wait));

			StockTraceDownloadActivity.clearLocalData();
			loadData();
		} else if (loader != null && StockTraceDownloadHandler.hasCoreData()) {
			// Cached items are shown only if the download handler also reports its core data as
			// present; otherwise the list stays empty until a reload.
			showData(PlaybackManager.getInstance().getDownloadedItems());
		}
	}

	/* (non-Javadoc)
		 * @see android.app.Activity#onDestroy()
		 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each helper is released and its field set to null, so the null checks skip any step
		// whose object is already gone.
		if (this.loader != null) {
			this.loader.detach();
			this.loader = null;
		}

		if (this.titleBar != null) {
			this.titleBar.removeAllViews();
			this.titleBar = null;
		}

		if (this.adapter != null) {
			this.adapter.clear();
			this.adapter = null;
		}

		if (this.errorContainer != null) {
			this.errorContainer.release();
			this.errorContainer.setBackgroundResource(0);
			this.errorContainer.removeAllViews();
			this.errorContainer = null;
		}

			   /* clear system resources */
		this.listView = null;
		this.backButton = null;
		this.actionButton = null;
	}

	/* (non-Javadoc)
		 * @see android.app.Activity#onResume()
		 */
	@Override
	protected void onResume() {
		super.onResume();

		// Cleared after the first resume, so each later onStart refreshes the adapter, for example
		// when the user comes back from the downloading list or from a played video.
		this.firstLaunch = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (this.firstLaunch == false) {
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}
}
