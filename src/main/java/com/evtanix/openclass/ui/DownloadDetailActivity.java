/*
 * Lists the downloaded courses of one category, chosen by the "type" intent extra, and lets the
 * user play them or select and delete them. onResume registers a broadcast receiver and loads the
 * list from PlaybackManager's list cache, broadcasts of type 2 reload it, and onPause unregisters
 * the receiver. The edit button toggles editMode. That switches a row tap from playing the item to
 * flipping its entry in the adapter's checked-state map, and shows a two-button popup that selects
 * or clears all rows and starts deletion through a dialog. deleteSelectedItems removes the checked
 * courses, flips editMode back and reloads.
 */
package com.evtanix.openclass.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.evtanix.openclass.ui.adapter.SelectableCourseAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Category key read from the intent. A missing extra becomes "no-type", which matches none of
	 * the three categories.
	 */
	String downloadType = null;
	private ImageView backButton = null;
	Button editButton = null;
	private TextView titleView = null;
	/**
	 * Created on the first entry to edit mode and set back to null when dismissed, so a later edit
	 * builds a new one.
	 */
	DualButtonPopup selectionPopup = null;
	RelativeLayout anchorLayout = null;
	private ErrorMsgContainer errorContainer = null;
	private Button retryButton = null;
	private RelativeLayout emptyLayout = null;
	
	private TextView spaceInfoView = null;
	/**
	 * Figures behind the space line, overwritten by updateSpaceInfo.
	 */
	private long downloadedSize = 0;
	private long freeSpace = 0;
	
	/**
	 * editMode decides what a row tap does. selectAll holds the value the confirm button applies
	 * next and is cleared each time edit mode is entered.
	 */
	boolean editMode = false;
	private boolean selectAll = false;
	/**
	 * Created once and kept across pauses, because onResume registers this same instance again and
	 * onPause unregisters it.
	 */
	private ProgressMsgReceiver receiver = null;
	private IntentFilter receiverFilter = null;
	
	private ListView listView = null;
	SelectableCourseAdapter adapter = null;
	/**
	 * Last list fetched from the cache. A type with no matching branch leaves the earlier value in
	 * place.
	 */
	private List items = null;
	
	/**
	 * Passed to PlaybackManager.deleteDownloaded for each course that is deleted.
	 */
	Handler handler = new DownloadDetailHandler(this);

	/**
	 * Picks the byte total that matches downloadType. For any other type downloadedSize keeps its
	 * earlier value, which is 0 on first use. The label then shows that size and the free storage,
	 * both formatted by FileUtil.formatSize.
	 */
	final void updateSpaceInfo(){
		DownloadStore store = PlaybackManager.getInstance().getListCache();
		if ("stocktrace".equals(downloadType)) {
			downloadedSize = store.getStockTraceBytes();
		}else if ("glwz".equals(downloadType)){
			downloadedSize = store.getGlwzBytes();
		}else if ("xxjj".equals(downloadType)){
			downloadedSize = store.getXxjjBytes();
		}
		freeSpace = FileUtil.getAvailableStorage();
		
		if (spaceInfoView != null) {
			spaceInfoView.setText("已下载"+FileUtil.formatSize(downloadedSize)+",可用空间"+FileUtil.formatSize(freeSpace));
		}
	}
	
	/**
	 * Fills the adapter from the cache list for type and switches between the list and the empty
	 * state. A list with at least one entry refreshes the adapter and the space line and shows the
	 * edit button and header. A null or empty list shows the error container with the empty-list
	 * background and hides both. Example: with type "no-type" no branch matches, items stays null
	 * on the first load, and the empty state appears.
	 */
	void loadListData(String type){
		String message = "initListViewData 刷新listView type ="+type;
		
		if (type.equals("glwz")){
			items = PlaybackManager.getInstance().getListCache().getGlwzList();
		}else if (type.equals("stocktrace")) {
			items = PlaybackManager.getInstance().getListCache().getStockTraceList();
		}else if (type.equals("xxjj")) {
			items = PlaybackManager.getInstance().getListCache().getXxjjList();
		}
		
		if (items != null && items.size() > 0) {
			adapter.setCourses(items);
			adapter.notifyDataSetChanged();
			updateSpaceInfo();
			// Undo an empty state shown by an earlier load.
			if (errorContainer != null && retryButton != null) {
				errorContainer.setMessageState(View.GONE,
						R.drawable.empty_list_bg);
			}
			// emptyLayout holds the space line, so it is shown and hidden together with the edit
			// button.
			if (editButton != null) {
				editButton.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorContainer != null && retryButton != null) {
				errorContainer.setMessageState(View.VISIBLE,
						R.drawable.empty_list_bg);
				
			}
			if (editButton != null) {
				editButton.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 当编辑时，选择全部或取消全部
	 */
	private void setAllSelected(boolean selected){
		
		// Writes keys 0 to size-1, so it expects one map entry per row keyed by position. A null
		// map leaves everything unchanged.
		if (adapter.getCheckedStates() != null){
			
			HashMap<Integer, Boolean> checkedStates = (HashMap<Integer, Boolean>) adapter.getCheckedStates();
			for (int i = 0; i< checkedStates.size(); i ++){
				checkedStates.put(i, selected);
			}
			refreshAdapter();
			
			// The confirm label names the next action: after selecting all it offers unselect_all,
			// and after clearing it offers select_all.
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
	 * 刷新窗口title
	 */
	private void updateSelectionTitle(){
		// With 3 rows checked the delete button reads the delete string followed by "(3)", and
		// with none it reads the delete string alone. Nothing changes while the popup is hidden.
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
	 * Counts true entries over keys 0 to size-1, and returns 0 when there is no adapter.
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
	 * 删除选中的条目，并退出编辑状态
	 */
	final void deleteSelectedItems(){
		// Each checked row is deleted through PlaybackManager and recorded as a URL/type pair. The
		// pairs then drive cache removal, the background delete thread and resetStatuses.
		if (adapter != null){
			ArrayList<StringPair> records = new ArrayList<StringPair>();
			HashMap<Integer, Boolean> checkedStates = (HashMap<Integer, Boolean>) adapter.getCheckedStates();
			ArrayList courses = (ArrayList) adapter.getCourses();
			for (int i = 0; i < checkedStates.size(); i++){
				if (checkedStates.get(i) == true){
					StringPair record = new StringPair();
					record.setKey(((DownloadInfo) courses.get(i)).getUrl());
					record.setValue(((DownloadInfo) courses.get(i)).getType());
					records.add(record);
					PlaybackManager.getInstance().deleteDownloaded(handler, (DownloadInfo) courses.get(i));
				}
			}
			// Cache removal runs in a second loop, so every checked index is read from courses
			// before any task leaves the cache.
			for (StringPair record : records){
				PlaybackManager.getInstance().getListCache().removeTask(downloadType, record.getKey());
			}
			// Each record carries the URL and type of one deleted course.
			new DownloadDetailDeleteThread(this, records).start();
			PlaybackManager.getInstance().resetStatuses(records);
			// Flips editMode. Coming from edit mode this leaves it, dismissing the popup and
			// restoring the edit label. The other branch repeats the edit button's entry path.
			editMode = !editMode;
			if (editMode){
				editButton.setText(getResources().getString(R.string.done_text));
				if (selectionPopup == null){
					selectionPopup = new DualButtonPopup(this, this, this);
				}
				selectionPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else {
				if (selectionPopup != null && selectionPopup.isShowing()){
					selectionPopup.dismiss();
					selectionPopup = null;
				}
				editButton.setText(getResources().getString(R.string.edit_text));
			}
			// Rows lose their check boxes before the list is reloaded from the cache without the
			// removed tasks.
			adapter.setSelectable(false);
			loadListData(downloadType);
		}
	}
	
	private void refreshAdapter(){
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	@Override
	public void finish() {
		// Plays no enter animation and R.anim.out_left for this screen on every path that calls
		// finish.
		super.finish();
		overridePendingTransition(0, R.anim.out_left);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		case R.id.edit_button :
			// Entering edit mode clears selectAll and every checked state, so the first confirm
			// press selects all rows.
			editMode = !editMode;
			
			boolean edit = editMode;
			if (adapter != null){
				adapter.setSelectable(edit);
				adapter.notifyDataSetChanged();
			}
			if (edit){
				selectAll = false;
				setAllSelected(false);
				
				editButton.setText(getResources().getString(R.string.done_text));
				

				if (selectionPopup == null){
					selectionPopup = new DualButtonPopup(this, this, this);
				}
				selectionPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else {
				if (selectionPopup != null && selectionPopup.isShowing()){
					selectionPopup.dismiss();
					selectionPopup = null;
				}
				editButton.setText(getResources().getString(R.string.edit_text));
				
			}
			break;
		case R.id.cancel_btn:
			
			
			// With nothing checked, an informational dialog with only an OK button appears.
			// Otherwise the user picks confirm or cancel, each wired to a listener that receives
			// this activity.
			if (getSelectedCount() == 0){
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setTitle(R.string.operation_prompt);
				 builder.setMessage(R.string.while_cancel_all_selection);
				 builder.setPositiveButton(R.string.ok_text, new DownloadDetailCancelListener(this));
				 builder.create().show();
			}else {
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setTitle(R.string.operation_prompt);
				 builder.setMessage(R.string.while_delete);
				 builder.setPositiveButton(R.string.sure_text, new DownloadDetailConfirmListener(this));
				 builder.setNegativeButton(R.string.cancel_text, new DownloadDetailDismissListener(this));
				 builder.create().show();
			}
			break;
		case R.id.confirm_btn:
			// Each press alternates between selecting and clearing all rows.
			selectAll = !selectAll;
			
			setAllSelected(selectAll);
			break;
		// The retry button in the error container opens MainFragmentActivity while this screen
		// stays open beneath it.
		case R.id.reload:
			Intent intent = new Intent();
			intent.setClass(DownloadDetailActivity.this, MainFragmentActivity.class);
			startActivity(intent);
			break;
		}
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_detail_layout);
		if (getIntent() != null){
			downloadType = getIntent().getStringExtra("type");
			// Substituting "no-type" gives loadListData a non-null string to call equals on when
			// the extra is missing.
			if (downloadType == null){
				downloadType = "no-type";
			}
			
			String message = "oncreate type = "+downloadType;
			
			anchorLayout = (RelativeLayout)findViewById(R.id.anchor);
			
			backButton = (ImageView)findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			// This screen has no refresh action, so the header's refresh button is hidden.
			findViewById(R.id.refresh_button).setVisibility(View.GONE);
			titleView = (TextView)findViewById(R.id.title_view);
			titleView.setText(getResources().getString(R.string.download_detail_title));
			editButton = (Button)findViewById(R.id.edit_button);
			editButton.setVisibility(View.VISIBLE);
			editButton.setText(getResources().getString(R.string.edit_text));
			editButton.setOnClickListener(this);
			
			errorContainer = (ErrorMsgContainer)findViewById(R.id.error_msg_container);
			errorContainer.setOnClickListener(this);
			retryButton = (Button)errorContainer.findViewById(R.id.reload);
			retryButton.setText(getResources().getString(R.string.retry_text));
			
			// emptyLayout refers to the page_title header, which contains the space_info text.
			emptyLayout = (RelativeLayout)findViewById(R.id.page_title);

			
			spaceInfoView = (TextView)emptyLayout.findViewById(R.id.space_info);
			
			
			listView = (ListView)findViewById(R.id.list_element);
			adapter = new SelectableCourseAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			
			// The list itself is filled in onResume, not here.
			editMode = false;
			selectAll = false;
		}else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the error container and closes a visible popup when the activity is destroyed.
		if (errorContainer != null){
			errorContainer.release();
			errorContainer = null;
		}
		if (selectionPopup != null && selectionPopup.isShowing()){
			selectionPopup.dismiss();
			selectionPopup = null;
		}
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In edit mode a tap flips that row's checked state (only when position < map size) and
		// refreshes the delete count. Otherwise it plays the item at that position within
		// downloadType's list.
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
			PlaybackManager.getInstance().playListItem(position, downloadType, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts are handled only while the screen
		// is in the foreground.
		if (receiver != null){
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (receiver == null){
			receiver = new ProgressMsgReceiver(this);
		}
		if (receiverFilter == null){
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.example.communication.RECEIVER");
		}
		// Reloading on each resume picks up changes made while another screen was in front.
		registerReceiver(receiver, receiverFilter);
		loadListData(downloadType);
	}

	/**
	 * Static class holding an explicit activity reference. Only an int extra "type" of 2 has an
	 * effect, reloading the list. A missing extra reads as -1 and falls to the empty default.
	 */
	public static class ProgressMsgReceiver extends BroadcastReceiver {

		final DownloadDetailActivity detailActivity;
		DownloadInfo task = null;
		long lastProgress = 0;
	
		public ProgressMsgReceiver(DownloadDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			int type = intent.getIntExtra("type", -1);
			switch (type) {
		
			case 2:
				detailActivity.loadListData(detailActivity.downloadType);
				break;
			default:
			}


		}

	}
}
