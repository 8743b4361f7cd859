/*
 * Daily stock-trace screen that starts two fetches through one StockTraceHandler: a grouped video
 * list (request 4) and an article list (request 5). It shows them together in an expandable list
 * with every group open. onResume fetches again when either cached list is missing or the last
 * fetch is more than a minute old; otherwise it redraws from PlaybackManager's cached lists. The
 * static save helpers record read state per group and for the articles. showContent and
 * showErrorState switch between the list and the error view and set errorShown, which makes the
 * next refresh click clear the cache first.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.BaseItem;
import com.evtanix.openclass.core.model.TimeText;
import com.evtanix.openclass.ui.adapter.GroupAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.ArticleListParser;
import com.evtanix.openclass.ui.parse.GroupedVideoSaxHandler;
import com.evtanix.openclass.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class StockTraceActivity extends BaseActivity implements OnClickListener, OnChildClickListener {

	private LinearLayout loadingContainer = null;

	private ExpandableListView traceList = null;

	private GroupAdapter traceAdapter = null;

	/**
	 * Static flags set by markListLoaded and markDataLoaded. They outlive any one instance and are
	 * never reset in this class.
	 */
	static boolean listLoaded = false;

	private RelativeLayout titleBar = null;

	private ImageView refreshIcon = null;

	private ImageView backIcon = null;

	private Button retryButton = null;

	private StockTraceHandler loader = null;

	private ErrorMsgContainer errorContainer = null;

	static boolean dataLoaded = false;

	private boolean errorShown = false;

	ProgressDialog progressDialog = null;

	private void showError(int messageState, int actionState) {
		if (this.errorContainer != null) {
			this.errorContainer.setMessageState(messageState, actionState);
		}
	}

	private void setLoadingVisibility(int visibility) {
		if (this.loadingContainer != null) {
			this.loadingContainer.setVisibility(visibility);
		}
	}

	private void showData(ArrayList listItem, ArrayList remarks) {
		// If the data is missing or empty, or onDestroy has already released the adapter or list,
		// the current display is left unchanged.
		if (listItem == null || listItem.size() == 0 || this.traceAdapter == null || this.traceList == null) {
			return;
		}
		this.traceAdapter.setData(listItem, remarks);
		this.traceList.setAdapter(this.traceAdapter);
		int i = 0;
		int count = this.traceAdapter.getGroupCount();
		// Expands every group after the adapter is set, so all groups start open.
		while (i < count) {
			this.traceList.expandGroup(i);
			i++;
		}
	}

	static void markListLoaded() {
		listLoaded = true;
	}

	static void markDataLoaded() {
		dataLoaded = true;
	}

	private void loadEverydayList() {
		PlaybackManager.getInstance().fetchAsync(4, getResources().getString(R.string.stock_trace_url), this.loader, new GroupedVideoSaxHandler());
	}

	private void loadArticleList() {
		PlaybackManager.getInstance().fetchAsync(5, getString(R.string.article_list_url), this.loader, new ArticleListParser());
	}

	static void saveStockTraceModule(ArrayList list) {
		ArrayList list2;
		// Each element is one group's item list, filed under the note of its first item. An empty
		// group would make get(0) throw.
		Iterator it = list.iterator();
		while (it.hasNext()) {
			list2 = (ArrayList) it.next();
			String groupName = ((BaseItem) list2.get(0)).getNote();
			ReadStateManager.getInstance().markItemsRead(groupName, list2);
		}
	}

	static void saveStockRemark(ArrayList list) {
		ReadStateManager.getInstance().markItemsDone("article_everyday", list);
	}

	private static void clearCache() {
		// Called before a reload, both when onResume fetches again and when a refresh follows an
		// error.
		PlaybackManager.getInstance().getCache().setXxjjList(null);
		PlaybackManager.getInstance().getCache().setAllList(null);
	}

	/**
	 * This shows the list container and hides the error container. It clears errorShown,
	 * which tells onClick whether to drop the cache before a retry.
	 */
	public final void showContent() {
		this.errorShown = false;
		this.refreshIcon.setVisibility(View.VISIBLE);
		setLoadingVisibility(View.VISIBLE);
		showError(View.INVISIBLE, 0);
	}

	/**
	 * Sets errorShown so that the next refresh click clears the cache. The refresh icon is removed
	 * from the layout (GONE) while the error shows.
	 */
	public final void showErrorState(int state) {
		this.errorShown = true;
		setLoadingVisibility(View.INVISIBLE);
		showError(View.VISIBLE, state);
		this.refreshIcon.setVisibility(View.GONE);
	}

	public final void saveAndShow(ArrayList listItem, ArrayList remark) {
		// Read state for both lists is saved before display; showData still ignores an empty item
		// list.
		StockTraceActivity.saveStockTraceModule(listItem);
		StockTraceActivity.saveStockRemark(remark);
		showData(listItem, remark);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// A child id of 1 is played as type 4 at its group and child position. Any other child is
		// treated as an article: it is marked read, recorded under "article_everyday" and opened
		// in WebViewActivity with its suffix as the title.
		if (id == 1L) {
			PlaybackManager.getInstance().playItemByType(this, 4, new int[] { groupPosition, childPosition });
			return true;
		}
		MobclickAgent.onEvent(this, "click_everyday_article");
		GroupAdapter adapter = (GroupAdapter) parent.getExpandableListAdapter();
		TimeText time = (TimeText) adapter.getChild(groupPosition, childPosition);
		time.markRead();
		ReadStateManager.getInstance().addBlockRecord("article_everyday", time.getId());
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("id", time.getId());
		intent.putExtra("title", time.getSuffix());
		startActivity(intent);
		// Both paths return true, so the list's default child-click handling never runs.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgview_back:
			finish();
			break;
		case R.id.reload:
		case R.id.txtview_bt_refresh:
			// After an error the cached lists are cleared first, so the reload does not reuse
			// them.
			if (this.errorShown) {
				StockTraceActivity.clearCache();
			}
			if (PlaybackManager.isNetworkAvailable(this)) {
				this.progressDialog = PlaybackManager
						.createProgressDialog(
								this,
								getResources().getString(
										R.string.data_loading_progress));
				loadEverydayList();
				loadArticleList();
			} else {
				// Without a network neither fetch starts and only a toast appears; the error view
				// stays as it was.
				ToastUtil.show(this, getResources().getString(R.string.network_unavailable));
			}
			break;
		case R.id.imgview_download:
			startActivity(new Intent(this, StockTraceDownloadActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trace);
		PlaybackManager.getInstance().updateNetworkState(this);
		this.loader = new StockTraceHandler(this);
		this.titleBar = (RelativeLayout) findViewById(R.id.trace_title_bar);
		this.backIcon = (ImageView) this.titleBar.findViewById(R.id.imgview_back);
		TextView titleText = (TextView) this.titleBar.findViewById(R.id.txtview_title);
		titleText.setText(R.string.tab_trace_label);
		this.retryButton = (Button) this.titleBar.findViewById(R.id.txtview_bt_refresh);
		this.retryButton.setText(getResources().getString(R.string.stock_trace_refresh));
		this.retryButton.setVisibility(View.VISIBLE);
		this.backIcon.setOnClickListener(this);
		this.retryButton.setOnClickListener(this);
		// The ImageView bound to imgview_download is kept as refreshIcon, and clicking it opens
		// StockTraceDownloadActivity.
		this.refreshIcon = (ImageView) this.titleBar.findViewById(R.id.imgview_download);
		this.refreshIcon.setVisibility(View.VISIBLE);
		this.refreshIcon.setOnClickListener(this);
		this.errorContainer = (ErrorMsgContainer) findViewById(R.id.trace_error_container);
		this.errorContainer.setOnClickListener(this);
		this.loadingContainer = (LinearLayout) findViewById(R.id.trace_container);
		this.traceAdapter = new GroupAdapter(this);
		this.traceList = (ExpandableListView) findViewById(R.id.stock_list);
		this.traceList.setOnChildClickListener(this);
		this.traceList.setDivider(null);
		this.traceList.setGroupIndicator(null);
		this.traceList.setOnGroupClickListener(new ConsumeGroupClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.loader != null) {
			// The handler is detached and dropped first, before the views are released.
			this.loader.detach();
			this.loader = null;
		}
		if (this.titleBar != null) {
			this.titleBar.removeAllViews();
			this.titleBar = null;
		}
		if (this.traceAdapter != null) {
			this.traceAdapter.clear();
			this.traceAdapter = null;
		}
		if (errorContainer != null) {
			errorContainer.release();
			errorContainer.setBackgroundResource(0);
			errorContainer.removeAllViews();
			errorContainer = null;
		}
		traceList = null;
		backIcon = null;
		retryButton = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList successList = null;
		ArrayList failureList = null;
		long now = System.currentTimeMillis();
		// Fetches again when either list is missing or more than 60000 ms have passed. A last
		// fetch 45000 ms ago reuses the cache; one 61000 ms ago reloads.
		if (PlaybackManager.getInstance().getDownloadedItems() == null
				|| (PlaybackManager.getInstance().getOfflineItems() == null)
				|| now
						- PlaybackManager.getInstance().getLastTime() > 60000) {
			this.progressDialog = PlaybackManager
					.createProgressDialog(
							this,
							getResources().getString(
									R.string.data_loading_progress));
			// The time is stored when the fetch starts, not when it finishes. A resume within the
			// next minute with both lists present therefore starts no new fetch.
			PlaybackManager.getInstance().setLastTime(now);
			StockTraceActivity.clearCache();
			loadEverydayList();
			loadArticleList();
		} else if (this.loader != null) {
			// Redraws only when the handler reports cached data. The downloaded items become the
			// groups and the offline items the remarks.
			if (StockTraceHandler.hasCachedData()) {
				successList = PlaybackManager.getInstance()
						.getDownloadedItems();
				failureList = PlaybackManager.getInstance()
						.getOfflineItems();
				showData(successList, failureList);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
