/*
 * Shows every download task from DownloadManager with controls to resume or pause all downloads,
 * toggle one task, and select and delete tasks. onCreate builds the views, registers a broadcast
 * receiver that stays until onDestroy, and loads the list. Broadcasts then redraw all rows, redraw
 * only the row of the task being downloaded, or reload after a removal. The edit button toggles
 * editMode, which turns a row tap from toggling a download into flipping a checked state, and
 * shows a two-button popup for select-all and delete. deleteSelectedItems cancels and removes the
 * checked tasks, starts the next download and reloads.
 */
package com.evtanix.openclass.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.DownloadStore;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.model.StringPair;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.adapter.DownloadAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadItemActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView backButton = null;
	
	Button editButton = null;
	private TextView titleView = null;
	
	/**
	 * Created on entering edit mode. dismissSelectionPopup drops it, so the next edit builds a new
	 * one.
	 */
	DualButtonPopup selectionPopup = null;
	RelativeLayout anchorLayout = null;

	ListView listView = null;
	DownloadAdapter adapter = null;
	
	/**
	 * Last list from DownloadManager.getAllTasks. It is handed to the adapter, so adapter
	 * positions follow its order.
	 */
	private List items = null;
	/**
	 * Holds the resume-all and pause-all buttons. loadList hides it when the task list is null.
	 */
	private RelativeLayout emptyLayout = null;
	private Button primaryButton = null;
	private Button secondaryButton = null;

	boolean editMode = false;
	private boolean selectAll = false;
	private ErrorMsgContainer errorContainer = null;
	private Button retryButton = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
	 * the screen is paused.
	 */
	private ProgressMsgReceiver receiver = null;
	
	/**
	 * Header containing the space line, hidden together with the edit button when the task list is
	 * null.
	 */
	private RelativeLayout spaceLayout = null;
	private TextView spaceInfoView = null;
	
	private long downloadedSize = 0;
	private long freeSpace = 0;
	
	/**
	 * Row index of the task found by the last type-1 broadcast. A type-2 broadcast removes the
	 * checked state at this index.
	 */
	int currentIndex = 0;
	
	
	/**
	 * 当编辑时，选择全部或取消全部
	 */
	private void setAllSelected(boolean selected){
		
		// Sets keys 0 to size-1 to the given value, expecting one entry per row keyed by position.
		// It then updates the confirm label and the delete count.
		if (adapter.getCheckedStates() != null){
			
			HashMap<Integer, Boolean> checkedStates = (HashMap<Integer, Boolean>) adapter.getCheckedStates();
			for (int i = 0; i< checkedStates.size(); i ++){
				checkedStates.put(i, selected);
			}
			refreshAdapter();
			
			if (selectionPopup != null && selectionPopup.isShowing()){
				if (selected){
					selectionPopup.setConfirmText(getResources().getString(R.string.unselect_all));
				}else {
					selectionPopup.setConfirmText(getResources().getString(R.string.select_all));
				}
			}
			
			updateSelectionTitle();
		}
	}
	
	/**
	 * Only a null task list counts as empty here. A non-null list, even an empty one, goes to the
	 * adapter and refreshes the space line. A null list shows the error container, hides the
	 * button row, the edit button and the space header, and closes the popup.
	 */
	final void loadList(){
		
		items = DownloadManager.getInstance().getAllTasks();
		if (items != null){
			adapter.setCourses(items);
			adapter.notifyDataSetChanged();
			updateSpaceInfo();
		} else{
			if (errorContainer != null && retryButton != null) {
				
				errorContainer.setMessageState(View.VISIBLE,
						R.drawable.empty_list_bg);
				
			}
			if (emptyLayout != null){
				emptyLayout.setVisibility(View.GONE);
			}
			
			if (editButton != null) {
				editButton.setVisibility(View.GONE);
				spaceLayout.setVisibility(View.GONE);
			}
			dismissSelectionPopup();
		}
		
	}
	
	
	final void refreshAdapter(){
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * 刷新窗口title
	 */
	final void updateSelectionTitle(){
		// With 2 rows checked the delete button reads the delete string followed by "(2)". With
		// none it reads the plain delete string.
		if(selectionPopup != null && selectionPopup.isShowing()){
			
			int selectedCount = getSelectedCount();
			if (selectedCount == 0) {
				selectionPopup.setCancelText(getResources().getString(R.string.delete));
			}else {
				selectionPopup.setCancelText(getResources().getString(R.string.delete)+"("+selectedCount+")");
			}
			
			
			
		}
	}
	
	/**
	 * Counts true entries over keys 0 to size-1, and returns 0 without an adapter.
	 */
	private int getSelectedCount(){
		
		
		int selectedCount = 0;
		if (adapter != null) {
			HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) adapter.getCheckedStates();
			for (int i = 0; i< map.size(); i++) {
				if (map.get(i) == true) {
					selectedCount++;
				}
			}
		}
		return selectedCount;
	}
	
	/**
	 * Dropping the reference after dismissal makes the next edit create a fresh popup. A popup
	 * that is not showing is left as it is.
	 */
	final void dismissSelectionPopup(){
		if (selectionPopup != null && selectionPopup.isShowing()) {
			selectionPopup.dismiss();
			selectionPopup = null;
		}
	}
	
	/**
	 * 删除选中的下载任务，并切换编辑状态
	 */
	final void deleteSelectedItems(){
		// For each checked row the download is cancelled before the task leaves DownloadManager,
		// and its URL/type pair is kept for the delete thread and resetStatuses. After the loop
		// PlaybackManager starts the next download, rows lose their check boxes, and the list is
		// reloaded without the removed tasks.
		if (adapter != null){
			ArrayList<StringPair> records = new ArrayList<StringPair>();
			HashMap<Integer, Boolean> checkedStates = (HashMap<Integer, Boolean>) adapter.getCheckedStates();
			ArrayList courses = (ArrayList) adapter.getCourses();
			for (int i = 0; i < checkedStates.size(); i++){
				if (checkedStates.get(i) == true){
					PlaybackManager.getInstance().cancelDownload((DownloadInfo) courses.get(i));
					StringPair record = new StringPair();
					record.setKey(((DownloadInfo) courses.get(i)).getUrl());
					record.setValue(((DownloadInfo) courses.get(i)).getType());
					records.add(record);
					DownloadManager.getInstance().removeTask((DownloadInfo) courses.get(i));
				}
			}
			PlaybackManager.getInstance().startNextDownload(this);
			adapter.setSelectable(false);
			loadList();
			new DownloadItemDeleteThread(this, records).start();
			PlaybackManager.getInstance().resetStatuses(records);
			// Flips editMode. The true branch shows the popup again and returns early, skipping
			// the dismissal and edit label below.
			editMode = !editMode;
			if (editMode){
				editButton.setText(getResources().getString(R.string.done_text));
				if (selectionPopup == null){
					selectionPopup = new DualButtonPopup(this, this, this);
				}
				selectionPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				return;
			}
			dismissSelectionPopup();
			editButton.setText(getResources().getString(R.string.edit_text));
		}
	}
	
	
	
	@Override
	public void finish() {
		super.finish();
		// Plays no enter animation and R.anim.out_left for this screen whenever it finishes.
		overridePendingTransition(0, R.anim.out_left);
	}

	
	
	
	private void updateSpaceInfo(){
		DownloadStore store = PlaybackManager.getInstance().getListCache();
		// Sums the byte totals of all three categories, so 10 MB + 5 MB + 0 shows 15 MB downloaded
		// beside the free storage.
		downloadedSize = store.getGlwzBytes()+store.getStockTraceBytes()+store.getXxjjBytes();
		freeSpace = FileUtil.getAvailableStorage();
		
		if (spaceInfoView != null) {
			spaceInfoView.setText("已下载"+FileUtil.formatSize(downloadedSize)+",可用空间"+FileUtil.formatSize(freeSpace));
		}
	}
	
	
	
 
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
			
		// Resumes every download here (secondary_btn below pauses them), then redraws the rows.
		case R.id.primary_btn:
			
			PlaybackManager.getInstance().resumeAllDownloads();
			refreshAdapter();
			break;
			
		case R.id.secondary_btn:
			
			PlaybackManager.getInstance().pauseAllDownloads();
			refreshAdapter();
			break;
			
		case R.id.edit_button :
			editMode = !editMode;
			
			boolean edit = editMode;
			if (adapter != null){
				// adapter.selectAll() runs both on entering and on leaving edit mode, before check
				// boxes are shown or hidden.
				adapter.selectAll();
				adapter.setSelectable(edit);
				adapter.notifyDataSetChanged();
			}
			if (edit){
				// adapter.selectAll() above unchecked every row, so the next select press checks them all.
				selectAll = false;
				editButton.setText(getResources().getString(R.string.done_text));
				

				if (selectionPopup == null){
					selectionPopup = new DualButtonPopup(this, this, this);
				}
				selectionPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else {
				dismissSelectionPopup();
				editButton.setText(getResources().getString(R.string.edit_text));
				
			}
			break;
		case R.id.cancel_btn:
			
			
			// With nothing checked, only an informational dialog with OK appears. Otherwise the
			// user picks confirm or cancel, each wired to a listener that receives this activity.
			if (getSelectedCount() == 0){
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setTitle(R.string.operation_prompt);
				 builder.setMessage(R.string.while_cancel_all_selection);
				 builder.setPositiveButton(R.string.ok_text, new DownloadItemCancelListener(this));
				 builder.create().show();
			}else {
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setTitle(R.string.operation_prompt);
				 builder.setMessage(R.string.while_delete);
				 builder.setPositiveButton(R.string.sure_text, new DownloadItemConfirmListener(this));
				 builder.setNegativeButton(R.string.cancel_text, new DownloadItemDismissListener(this));
				 builder.create().show();
			}
			break;
		case R.id.confirm_btn:
			// Each press alternates between selecting and clearing all rows.
			selectAll = !selectAll;
			
			setAllSelected(selectAll);
			break;
		// Opens MainFragmentActivity and closes this screen.
		case R.id.reload:
			Intent intent = new Intent();
			intent.setClass(DownloadItemActivity.this, MainFragmentActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_item_layout);
		
		// updateNetworkState receives this activity before any view or list is set up.
		PlaybackManager.getInstance().updateNetworkState(this);
		
		anchorLayout = (RelativeLayout)findViewById(R.id.anchor);
		
		backButton = (ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		// This screen has no refresh action, so the header's refresh button is hidden.
		findViewById(R.id.refresh_button).setVisibility(View.GONE);
		
		titleView = (TextView)findViewById(R.id.title_view);
		titleView.setText(getResources().getString(R.string.download_item_title));
		editButton = (Button)findViewById(R.id.edit_button);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(getResources().getString(R.string.edit_text));
		editButton.setOnClickListener(this);
		
		errorContainer = (ErrorMsgContainer)findViewById(R.id.error_msg_container);
		errorContainer.setOnClickListener(this);
		retryButton = (Button)errorContainer.findViewById(R.id.reload);
		retryButton.setText(getResources().getString(R.string.retry_text));
		
		spaceLayout = (RelativeLayout)findViewById(R.id.page_title);
		spaceInfoView = (TextView)spaceLayout.findViewById(R.id.space_info);
		
		emptyLayout = (RelativeLayout)findViewById(R.id.download_empty_layout);
		primaryButton = (Button)emptyLayout.findViewById(R.id.primary_btn);
		secondaryButton = (Button)emptyLayout.findViewById(R.id.secondary_btn);
		
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		
		receiver = new ProgressMsgReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.communication.RECEIVER");
		registerReceiver(receiver, filter);
		
		listView = (ListView)findViewById(R.id.list_element);
		adapter = new DownloadAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(this);
		// The list loads before editMode and selectAll are reset. updateSpaceInfo then runs again,
		// so the space text is set even when loadList took the null branch.
		loadList();
		editMode = false;
		selectAll = false;
		
		updateSpaceInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregisters the receiver from onCreate and closes a visible popup.
		if (receiver != null){
			unregisterReceiver(receiver);
		}
		dismissSelectionPopup();
		
	}


	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In edit mode a tap flips that row's checked state (only when position < map size) and
		// refreshes the delete count. Otherwise it hands the position to toggleDownload and
		// redraws the rows.
		if (editMode){
			if (adapter.getCheckedStates() != null){
				if (position < adapter.getCheckedStates().size()){
					boolean checked = (Boolean) adapter.getCheckedStates().get(position);
					adapter.getCheckedStates().put(position, !checked);
					refreshAdapter();
				}
			}
			updateSelectionTitle();
			
		}else {
			PlaybackManager.getInstance().toggleDownload(this, position);
			refreshAdapter();
		}
	}

	/**
	 * Static class with an explicit activity reference. It dispatches on the int extra "type", and
	 * a missing extra reads as -1 and falls to the empty default.
	 */
	public static class ProgressMsgReceiver extends BroadcastReceiver {

		final DownloadItemActivity itemActivity;
		DownloadInfo task = null;
		long lastProgress = 0;
	
		public ProgressMsgReceiver(DownloadItemActivity itemActivity) {
			this.itemActivity = itemActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			int type = intent.getIntExtra("type", -1);
			switch (type) {
		
			case 0:
				itemActivity.refreshAdapter();
				break;
			
			case 1:
			

				// Needs both the list view and the adapter. Without them the broadcast is ignored.
				if (!(itemActivity.listView != null && itemActivity.adapter != null)) {
					return;
				}

				// 找到正在下载的条目并只刷新其可见的行
				DownloadInfo info = DownloadManager.getInstance().findDownloadingTask();
				if (info != null) {
					// getChildAt counts only rows currently laid out, so the adapter index is
					// shifted by the first visible position: index 7 with first visible 5 gives
					// child 2. An index of -1, a URL not in the task list, redraws nothing.
					int index = DownloadManager.getInstance().indexOfUrl(info.getUrl());
					itemActivity.currentIndex = index;
				
					int startPosition = itemActivity.listView.getFirstVisiblePosition();
					if (index != -1) {
						View view = itemActivity.listView.getChildAt(index - startPosition);
						itemActivity.adapter.refreshItem(view, index);
					}
				}
				break;
			
			case 2:
				if (itemActivity.adapter != null){
					// Uses the index saved by the last type-1 broadcast, then refreshes the delete
					// count and reloads the list.
					itemActivity.adapter.removeCheckedState(itemActivity.currentIndex);
				}
				itemActivity.updateSelectionTitle();
				itemActivity.loadList();
				break;
			
			case 3:
				itemActivity.refreshAdapter();
				break;
			
			case 4:
			
				itemActivity.refreshAdapter();
			
				// Reads the int extra "msg", 0 when absent, and logs it at error level under tag
				// "hk".
				int result = intent.getIntExtra("msg", 0);
				Log.e("hk", "receiver msg = "+result);
				break;
			
			default:
			}


		}

	}
}
