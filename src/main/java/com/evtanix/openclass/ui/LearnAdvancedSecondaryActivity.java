/*
 * Shows one chapter of the advanced course, chosen by its position in the pending group list, with
 * an entry list and a develop list that are switched either by two tabs or by switchView. onCreate
 * reads the chapter and then takes one of two paths. A group id of "-1" shows the chapter's own
 * items at once; any other id starts an asynchronous fetch that is handed the SecondaryHandler
 * built around this activity. The static save helpers write loaded lists into the shared cache and
 * the read-state records. Views and adapters are built in onCreate and dropped in onDestroy, and
 * isReady reports whether they still exist.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateCache;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.ItemGroup;
import com.evtanix.openclass.ui.adapter.LessonAdapter;
import com.evtanix.openclass.ui.adapter.SectionAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.ArticleVideoParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LearnAdvancedSecondaryActivity extends BaseActivity implements OnClickListener {

	private SecondaryHandler loader = null;

	private LinearLayout tabContainer = null; // tab容器

	private RelativeLayout entryTab = null; // 入门动态

	private RelativeLayout developTab = null; // 发展动态

	private ImageView entryIcon = null;

	private ImageView developIcon = null;

	private TextView entryLabel = null;

	private TextView developLabel = null;

	ListView entryList = null;

	ListView developList = null;

	SectionAdapter entryListAdapter = null;

	LessonAdapter developListAdapter = null;

	private RelativeLayout titleBar = null;

	private ImageView downloadIcon = null;

	private ImageView backIcon = null; // 返回icon

	ErrorMsgContainer errorContainer = null; // 错误信息容器

	ProgressDialog progressDialog = null; // 进度对话框

	ItemGroup currentEntry = null;

	private boolean firstStart = true; // 第一进入

	private String entryId = ""; // 组ID

	private String entryTitle = ""; // 课件名称

	/**
	 * Restyles one tab: state 0 is the entry tab, 1 the develop tab, and any other value does
	 * nothing. Selecting the entry tab hides the download icon and selecting the develop tab shows
	 * it, so downloadIcon must already be bound before the first call. Deselecting leaves the icon
	 * alone.
	 */
	private void updateTabState(int state, boolean selected) {
		if (state == 0) {
			if (selected) {
				downloadIcon.setVisibility(View.INVISIBLE);
				entryTab.setBackgroundResource(R.drawable.tab_bg_sel);
				entryLabel.setTextColor(getResources().getColor(
						R.color.tab_label_sel));
				entryIcon.setImageResource(R.drawable.entry_icon_sel);
			} else {
				entryTab.setBackgroundResource(R.drawable.tab_bg_unsel);
				entryLabel.setTextColor(getResources().getColor(
						R.color.tab_label_unsel));
				entryIcon.setImageResource(R.drawable.entry_icon_unsel);
			}
		} else if (state == 1) {
			if (selected) {
				downloadIcon.setVisibility(View.VISIBLE);
				developTab.setBackgroundResource(R.drawable.tab_bg_sel);
				developLabel.setTextColor(getResources().getColor(
						R.color.tab_label_sel));
				developIcon.setImageResource(R.drawable.develop_icon_sel);
			} else {
				developTab.setBackgroundResource(R.drawable.tab_bg_unsel);
				developLabel.setTextColor(getResources().getColor(
						R.color.tab_label_unsel));
				developIcon.setImageResource(R.drawable.develop_icon_unsel);
			}
		}
	}

	// Appends the current group's items to the loaded list and stores the result in the cache
	static void saveFifthList(LearnAdvancedSecondaryActivity activity, ArrayList list) {
		// A non-empty loaded list is changed in place, so a fetched list of 3 and a group of 2
		// store 5 items, the group's items last. A null or empty list stores only the group's
		// items. currentEntry must be non-null; onCreate sets it when a position is passed.
		if (list != null && list.size() != 0) {
			if (activity.currentEntry.getItems() != null) {
				list.addAll(activity.currentEntry.getItems());
			}
			PlaybackManager.getInstance().getCache().setFifthList(list);
		} else {
			PlaybackManager.getInstance().getCache().setFifthList(activity.currentEntry.getItems());
		}
	}

	static void saveArticleList(ArrayList list) {
		// Passes the fetched article list to the read-state store under the "article_advanced"
		// key, marking it done.
		ReadStateManager.getInstance().markItemsDone("article_advanced", list);
	}

	/**
	 * Hides the tab bar so only one list shows. The mapping differs from updateTabState: here 0
	 * shows the develop list with the download icon, and 1 shows the entry list without it.
	 */
	final void switchView(int state) {
		tabContainer.setVisibility(View.GONE);
		if (state == 0) {
			downloadIcon.setVisibility(View.VISIBLE);
			this.entryList.setVisibility(View.INVISIBLE);
			this.developList.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			downloadIcon.setVisibility(View.INVISIBLE);
			this.entryList.setVisibility(View.VISIBLE);
			this.developList.setVisibility(View.INVISIBLE);
		}
	}

	static void saveAdvancedList(ArrayList list) {
		// Makes three read-state calls on the same list, all under the "advanced" key, in this
		// order.
		ReadStateManager.getInstance().markItemsRead(
				"advanced", list);
		ReadStateManager.getInstance().markReadByKey(
				"advanced", list);
		ReadStateManager.getInstance().refreshReadState(
				"advanced", list);
	}

	public final void showError(int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(View.VISIBLE, state);
		}
		// GONE rather than INVISIBLE, so the icon also gives up its space in the title bar while
		// the error is shown.
		downloadIcon.setVisibility(View.GONE);
	}

	public final boolean isReady() {
		// Returns false once onDestroy has nulled these fields, so it can be checked before the
		// lists or adapters are touched.
		if (entryListAdapter == null || developListAdapter == null
				|| entryList == null || developList == null) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Tab clicks only swap which list is visible and restyle the tabs; no data is reloaded.
		switch (view.getId()) {
		case R.id.imgview_back:
			finish();
			break;
		case R.id.entry_tab:
			MobclickAgent.onEvent(this, "click_xxjj_entry");
			this.developList.setVisibility(View.INVISIBLE);
			this.entryList.setVisibility(View.VISIBLE);
			updateTabState(0, true);
			updateTabState(1, false);
			break;
		case R.id.develop_tab:
			MobclickAgent.onEvent(this, "click_xxjj_develop");
			this.entryList.setVisibility(View.INVISIBLE);
			this.developList.setVisibility(View.VISIBLE);
			updateTabState(0, false);
			updateTabState(1, true);
			break;
		case R.id.reload:
			// Reload repeats the request that onCreate makes, with request code 7 and the same URL
			// and parser. Without a network the click does nothing, not even a message.
			if (PlaybackManager.isNetworkAvailable(this)) {
				this.progressDialog = PlaybackManager
						.createProgressDialog(
								this,
								getResources().getString(
										R.string.data_loading_progress));
				String url = String.format(getString(R.string.entry_list_url),
						this.entryId);
				PlaybackManager.getInstance().fetchAsync(
						7, url, this.loader,
						new ArticleVideoParser(this.entryTitle));
			}
			break;
		case R.id.imgview_download:
			startActivity(new Intent(this, LearnAdvancedDownloadActivity.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advanced_secondary);
		PlaybackManager.getInstance().updateNetworkState(this);
		// Created before any fetch starts, because both fetch paths pass it to fetchAsync.
		this.loader = new SecondaryHandler(this);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		backIcon = (ImageView) titleBar.findViewById(R.id.imgview_back);
		backIcon.setOnClickListener(this);
		TextView titleText = (TextView) titleBar.findViewById(R.id.txtview_title);
		TextView rightText = (TextView) titleBar.findViewById(R.id.txtview_bt_refresh);
		rightText.setVisibility(View.GONE);
		downloadIcon = (ImageView) titleBar.findViewById(R.id.imgview_download);
		// Shown here, but updateTabState(0, true) below hides it again; this is why the icon must
		// be bound before that call.
		downloadIcon.setVisibility(View.VISIBLE);
		downloadIcon.setOnClickListener(this);
		errorContainer = (ErrorMsgContainer) findViewById(R.id.error_container);
		errorContainer.setOnClickListener(this);
		tabContainer = (LinearLayout) findViewById(R.id.tab_boxlist_container);
		entryTab = (RelativeLayout) findViewById(R.id.entry_tab);
		entryLabel = (TextView) entryTab.findViewById(R.id.txtview_tab_label);
		entryIcon = (ImageView) entryTab.findViewById(R.id.imgview_tab_icon);
		entryLabel.setText(getString(R.string.tab_entry_label));
		updateTabState(0, true);
		developTab = (RelativeLayout) findViewById(R.id.develop_tab);
		developLabel = (TextView) developTab.findViewById(R.id.txtview_tab_label);
		developIcon = (ImageView) developTab.findViewById(R.id.imgview_tab_icon);
		developLabel.setText(getString(R.string.tab_develop_label));
		updateTabState(1, false);
		entryTab.setOnClickListener(this);
		developTab.setOnClickListener(this);
		entryList = (ListView) findViewById(R.id.entry_listview);
		entryList.setOnItemClickListener(new ArticleClickListener(this));
		this.entryListAdapter = new SectionAdapter(this);
		this.developList = (ListView) findViewById(R.id.listView);
		this.developList.setOnItemClickListener(new CourseClickListener(this));
		this.developListAdapter = new LessonAdapter(this);
		Intent intent = getIntent();
		// -1 means no position was passed. In that case nothing is loaded and the title text is
		// left unset.
		int annotation = -1;
		if (intent != null) {
			annotation = intent.getIntExtra("position", -1);
		}
		ArrayList groups = PlaybackManager.getInstance()
				.getPendingItems();
		if (annotation != -1 && groups != null) {
			// The position must be a valid index into the pending items, or get throws.
			currentEntry = (ItemGroup) groups.get(annotation);
			this.entryId = currentEntry.getId();
			this.entryTitle = currentEntry.getTitle();
			titleText.setSingleLine(true);
			// Chapters are numbered from 1: position 0 gives "第1章 " followed by the group title.
			titleText.setText("第" + (annotation + 1) + "章 " + this.entryTitle);
			ReadStateCache cache = PlaybackManager.getInstance()
					.getCache();
			// For id "-1" the items are cached, recorded as read and shown in the develop list
			// without any network request.
			if ("-1".equals(this.entryId)) {
				switchView(0);
				cache.setFifthList(currentEntry.getItems());
				saveAdvancedList(currentEntry.getItems());
				this.developListAdapter.setLessons(currentEntry.getItems());
				this.developList.setAdapter(this.developListAdapter);
			} else {
				this.progressDialog = PlaybackManager
						.createProgressDialog(
								this,
								getResources().getString(
										R.string.data_loading_progress));
				// The entry id fills the format slot of the URL template.
				String url = String.format(getString(R.string.entry_list_url),
						this.entryId);
				PlaybackManager.getInstance().fetchAsync(
						7, url, this.loader,
						new ArticleVideoParser(this.entryTitle));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (titleBar != null) {
			titleBar.removeAllViews();
			titleBar = null;
		}
		if (entryTab != null) {
			entryTab.removeAllViews();
			entryTab = null;
		}
		if (developTab != null) {
			developTab.removeAllViews();
			developTab = null;
		}
		if (errorContainer != null) {
			errorContainer.release();
			errorContainer.removeAllViews();
			errorContainer = null;
		}
		this.entryList = null;
		this.developList = null;
		// The adapters are emptied before they are dropped. This relies on onCreate having created
		// them.
		this.entryListAdapter.setSections(null);
		this.entryListAdapter = null;
		this.developListAdapter.setLessons(null);
		this.developListAdapter = null;
		this.loader = null;
		backIcon = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared after the first resume, so only later onStart calls, such as on returning from
		// another screen, refresh the lists.
		this.firstStart = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume, so on the very first start firstStart is still true and
		// the refresh is skipped.
		if (!this.firstStart) {
			if (this.entryListAdapter == null
					|| this.developListAdapter == null) {
				return;
			}
			this.entryListAdapter.notifyDataSetChanged();
			this.developListAdapter.notifyDataSetChanged();
		}
	}
}
