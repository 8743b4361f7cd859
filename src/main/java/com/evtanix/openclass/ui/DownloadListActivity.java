/*
 * Shows a download-management screen with one row for in-progress downloads and three rows for
 * downloaded items grouped as stocktrace, glwz and xxjj, each row showing counts and sizes taken
 * from DownloadManager and the shared DownloadStore. onCreate binds the rows, onResume registers a
 * progress broadcast receiver and refreshes every row, and onPause unregisters it. The edit button
 * toggles an edit mode that shows a check box on each row and a bottom popup whose buttons select
 * all or ask to delete. The selection count is recomputed from the check boxes on each change.
 * Deletion is done by static helpers that cancel or delete items, update the store and hand the
 * records to a background batch thread.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.DownloadStore;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.model.StringPair;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView backButton = null;
	private Button editButton = null;
	private TextView titleView = null;

	// view in activity body
	private RelativeLayout downloadingLayout = null;
	private TextView downloadingCountText = null;
	private TextView downloadingStatusText = null;
	private TextView downloadingNameText = null;
	private ProgressBar downloadProgressBar = null;
	private RelativeLayout stockTraceLayout = null;
	private RelativeLayout glwzLayout = null;
	private RelativeLayout xxjjLayout = null;

	private ErrorMsgContainer errorContainer = null;
	private Button retryButton = null;

	private ProgressMsgReceiver progressReceiver = null;
	private IntentFilter receiverFilter = null;

	private TextView totalSizeText = null;
	/**
	 * Sum of the bytes of the three downloaded sections as last computed by updateTotalSize;
	 * in-progress tasks are not included.
	 */
	private long totalBytes = 0;
	private long availableSpace = 0;

	// bottom popuwindow
	private DualButtonPopup popupWindow = null;
	private RelativeLayout parentLayout = null;

	// view for each section
	private TextView stockTraceCountText = null;
	private TextView stockTraceSizeText = null;
	private TextView stockTraceTitleText = null;

	private TextView glwzCountText = null;
	private TextView glwzSizeText = null;
	private TextView glwzTitleText = null;

	private TextView xxjjCountText = null;
	private TextView xxjjSizeText = null;
	private TextView xxjjTitleText = null;

	/**
	 * Toggled by the edit button and read by onClick to decide whether a row tap toggles its check
	 * box or opens a detail screen.
	 */
	boolean editMode = false;
	/**
	 * Tracks only the select-all toggle; checking boxes one by one does not change it, so the next
	 * select-all press flips from whatever it last set.
	 */
	private boolean allSelected = false;
	CheckBox downloadingCheckBox = null;
	CheckBox stockTraceCheckBox = null;
	CheckBox glwzCheckBox = null;
	CheckBox xxjjCheckBox = null;
	/**
	 * Number of items, not rows, currently selected, as computed by countSelected; zero makes the
	 * delete button show a notice instead of a delete prompt.
	 */
	int selectedCount = 0;

	// handler passed along when deleting downloaded items
	Handler handler = new DownloadListHandler(this);

	/**
	 * update view in activity body
	 */
	final void updateEmptyState() {

		// updateSection writes to each section's widgets without null checks, so initSection must
		// already have bound them; empty sections are hidden here.
		updateSection("stocktrace");
		updateSection("glwz");
		updateSection("xxjj");

		int taskCount = DownloadManager.getInstance().getTaskCount();
		DownloadStore store = PlaybackManager.getInstance().getListCache();
		int stockTraceCount = store.getStockTraceCount();
		int glwzCount = store.getGlwzCount();
		int xxjjCount = store.getXxjjCount();

		// The screen has data if any in-progress task or any downloaded item exists; this decides
		// both the empty message and whether editing is offered.
		boolean hasData = taskCount > 0 || stockTraceCount > 0
				|| glwzCount > 0 || xxjjCount > 0;

		// Both views are bound in onCreate; the check skips this once onDestroy has cleared
		// errorContainer.
		if (errorContainer != null && retryButton != null) {
			if (hasData)
				errorContainer.setMessageState(View.GONE,
						R.drawable.icon_design_download);
			else
				errorContainer.setMessageState(View.VISIBLE,
						R.drawable.icon_design_download);
		}
		
		if (null != editButton){
			if (hasData)
				editButton.setVisibility(View.VISIBLE);
			else
				editButton.setVisibility(View.GONE);
		}

		updateTotalSize();
	}

	/**
	 * Only a showing popup is updated: with count 4 the label becomes the delete string followed
	 * by (4), and with 0 it is the bare delete string.
	 */
	private void updatePopupCount(int count) {
		if (null != popupWindow && popupWindow.isShowing()) {
			if (0 == count)
				popupWindow
						.setCancelText(getResources().getString(
								R.string.string_delete));
			else
				popupWindow.setCancelText(getResources().getString(
						R.string.string_delete)
						+ "(" + count + ")");
		}
	}

	/**
	 * All three section layouts reuse the same child ids, so each lookup is scoped to the given
	 * layout, and an unknown section name binds nothing. Check boxes start hidden until edit mode,
	 * and this activity listens to them so every check change recounts the selection.
	 */
	private void initSection(RelativeLayout sectionLayout, String sectionName) {
		if (sectionName.equals("stocktrace")) {
			stockTraceTitleText = (TextView) sectionLayout
					.findViewById(R.id.sectionTitle);
			stockTraceCountText = (TextView) sectionLayout
					.findViewById(R.id.sectionCount);
			stockTraceSizeText = (TextView) sectionLayout
					.findViewById(R.id.sectionSize);
			stockTraceTitleText.setText(getResources().getString(
					R.string.string_sectionStockTrace));
			
			stockTraceCheckBox = (CheckBox) sectionLayout
					.findViewById(R.id.sectionBox);
			stockTraceCheckBox.setOnCheckedChangeListener(this);
			stockTraceCheckBox.setVisibility(View.GONE);

		} else if (sectionName.equals("glwz")) {
			glwzTitleText = (TextView) sectionLayout
					.findViewById(R.id.sectionTitle);
			glwzCountText = (TextView) sectionLayout
					.findViewById(R.id.sectionCount);
			glwzSizeText = (TextView) sectionLayout
					.findViewById(R.id.sectionSize);
			glwzTitleText.setText(getResources().getString(
					R.string.string_sectionGlwz));
			
			glwzCheckBox = (CheckBox) sectionLayout
					.findViewById(R.id.sectionBox);
			glwzCheckBox.setOnCheckedChangeListener(this);
			glwzCheckBox.setVisibility(View.GONE);

		} else if (sectionName.equals("xxjj")) {
			xxjjTitleText = (TextView) sectionLayout
					.findViewById(R.id.sectionTitle);
			xxjjCountText = (TextView) sectionLayout
					.findViewById(R.id.sectionCount);
			xxjjSizeText = (TextView) sectionLayout
					.findViewById(R.id.sectionSize);
			xxjjTitleText.setText(getResources().getString(
					R.string.string_sectionXxjj));
			
			xxjjCheckBox = (CheckBox) sectionLayout
					.findViewById(R.id.sectionBox);
			xxjjCheckBox.setOnCheckedChangeListener(this);
			xxjjCheckBox.setVisibility(View.GONE);

		}
	}

	/**
	 * Hides the row when no task exists; otherwise shows the task count and the given task's
	 * progress, falling back to the first task when none is passed. If the fallback finds none
	 * either, the row stays visible with its previous text.
	 */
	private void updateDownloadingView(DownloadInfo task) {

		if (null != downloadingLayout) {
			int count = DownloadManager.getInstance().getTaskCount();
			if (0 == count)
				downloadingLayout.setVisibility(View.GONE);
			else {
				// set visible
				downloadingLayout.setVisibility(View.VISIBLE);

				// if task is null, use the first task
				if (null == task) {
					task = DownloadManager.getInstance().getFirstTask();
					if (null == task)
						return;
				}

				// update message
				downloadingCountText.setText(getResources().getString(
						R.string.string_sectionDownloading)
						+ count
						+ getResources().getString(
								R.string.string_message_count));

				// update progress bar
				downloadProgressBar.setProgress((int) ((float) task
						.getLoadedSize() / task.getTotalSize() * 100f));
				downloadProgressBar.setMax(100);

				// update file name
				downloadingNameText.setVisibility(View.VISIBLE);
				downloadingNameText.setText(task.getProgressText());

				// update status
				if (task.getStatus().equals("正在下载")) {
					downloadingStatusText.setText(getResources().getString(
							R.string.string_downloading)
							+ task.getTitle());
				} else
					downloadingStatusText.setText(task.getStatus());
			}
		}
	}

	/**
	 * update view in each section
	 */
	private void updateSection(String sectionName) {

		// Each section reads its count and byte total from the shared store and hides its row when
		// the count is zero, so empty sections take no space.
		DownloadStore store = PlaybackManager.getInstance().getListCache();

		if (sectionName.equals("stocktrace")) {
			int count = store.getStockTraceCount();
			if (count > 0) {

				stockTraceCountText.setText(store.getStockTraceCount() + ""
						+ getResources().getString(R.string.string_message_count));
				stockTraceSizeText.setText(FileUtil.formatSize(store
						.getStockTraceBytes()));
				stockTraceTitleText.setText(getResources().getString(
						R.string.string_sectionStockTrace));

				stockTraceLayout.setVisibility(View.VISIBLE);
			} else {
				stockTraceLayout.setVisibility(View.GONE);
			}

		} else if (sectionName.equals("glwz")) {

			if (store.getGlwzCount() > 0) {
				glwzLayout.setVisibility(View.VISIBLE);

				glwzCountText.setText(store.getGlwzCount() + ""
						+ getResources().getString(R.string.string_message_count));
				glwzSizeText.setText(FileUtil.formatSize(store.getGlwzBytes()));

				glwzTitleText.setText(getResources().getString(
						R.string.string_sectionGlwz));

			} else {
				glwzLayout.setVisibility(View.GONE);
			}

		} else if (sectionName.equals("xxjj")) {

			if (store.getXxjjCount() > 0) {
				xxjjLayout.setVisibility(View.VISIBLE);

				xxjjCountText.setText(store.getXxjjCount() + ""
						+ getResources().getString(R.string.string_message_count));
				xxjjSizeText.setText(FileUtil.formatSize(store.getXxjjBytes()));

				xxjjTitleText.setText(getResources().getString(
						R.string.string_sectionXxjj));

			} else {
				xxjjLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @param records
	 *            records of the items to process
	 * @param cmd
	 *            1 for downloading tasks, 2 for downloaded section items
	 */
	private void startItemThread(ArrayList<StringPair> records, int cmd) {
		// Each call starts a new DownloadListBatchThread with this activity, the command and the
		// records; the delete helpers call it after they have already updated in-memory state.
		DownloadListBatchThread thread = new DownloadListBatchThread(this, cmd,
				records);
		thread.start();
	}

	/**
	 * Entering edit mode relabels the edit button, shows and clears every check box, resets
	 * select-all and shows the popup at the bottom of the parent layout; leaving hides the boxes,
	 * dismisses the popup and restores the label.
	 */
	private void setEditMode(boolean isEditMode) {
		// edit mode is true, show popup window and show checkbox
		if (isEditMode) {
			editButton.setText(getResources().getString(R.string.button_listDone));

			// show checkbox and set unchecked
			downloadingCheckBox.setVisibility(View.VISIBLE);
			stockTraceCheckBox.setVisibility(View.VISIBLE);
			glwzCheckBox.setVisibility(View.VISIBLE);
			xxjjCheckBox.setVisibility(View.VISIBLE);
			// Unchecking fires onCheckedChanged, but the popup is not showing yet on first entry,
			// so the delete label is not updated there.
			stockTraceCheckBox.setChecked(false);
			glwzCheckBox.setChecked(false);
			downloadingCheckBox.setChecked(false);
			xxjjCheckBox.setChecked(false);
			allSelected = false;

			// show popup window
			if (null == popupWindow)
				popupWindow = new DualButtonPopup(this, DownloadListActivity.this,
						DownloadListActivity.this);
			popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			// recount the checked items
			selectedCount = countSelected();
			updatePopupCount(selectedCount);

		} else {
			// hide checkbox
			downloadingCheckBox.setVisibility(View.GONE);
			stockTraceCheckBox.setVisibility(View.GONE);
			glwzCheckBox.setVisibility(View.GONE);
			xxjjCheckBox.setVisibility(View.GONE);

			// hide pop window
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}

			// set edit button text
			editButton.setText(getResources().getString(R.string.string_edit));
		}
	}

	/**
	 * Adds the byte totals of the three downloaded sections and queries free storage, then shows
	 * both as formatted sizes; the text is skipped when the view is unbound.
	 */
	final void updateTotalSize() {

		DownloadStore store = PlaybackManager.getInstance().getListCache();
		totalBytes = store.getGlwzBytes() + store.getStockTraceBytes()
				+ store.getXxjjBytes();

		availableSpace = FileUtil.getAvailableStorage();

		if (totalSizeText != null)
			totalSizeText.setText(getResources().getString(R.string.string_sectionTotalKey)
					+ FileUtil.formatSize(totalBytes)
					+ getResources().getString(R.string.string_sectionAvailableKey)
					+ FileUtil.formatSize(availableSpace));
	}

	/**
	 * These static wrappers let the nested receiver reach the private update methods through an
	 * explicit activity reference.
	 */
	static void refreshDownloadingView(DownloadListActivity activity,
			DownloadInfo task) {
		activity.updateDownloadingView(task);
	}

	static void refreshPopupCount(DownloadListActivity activity, int count) {
		activity.updatePopupCount(count);
	}

	/**
	 * Each checked row adds its whole item count: with the downloading box checked over 3 tasks
	 * and glwz checked with 5 items, the result is 8. All four check boxes must be bound, as done
	 * in onCreate.
	 */
	final int countSelected() {

		int count = 0;
		if (downloadingCheckBox.isChecked()) {
			count += DownloadManager.getInstance().getTaskCount();
		}

		DownloadStore store = PlaybackManager.getInstance().getListCache();
		if (glwzCheckBox.isChecked())
			count += store.getGlwzCount();
		if (xxjjCheckBox.isChecked())
			count += store.getXxjjCount();
		if (stockTraceCheckBox.isChecked())
			count += store.getStockTraceCount();

		return count;
	}

	/**
	 * delete the checked downloading tasks
	 */
	static void deleteDownloadingTasks(DownloadListActivity activity) {
		// Runs only when the downloading box is checked and tasks exist. Each task is cancelled,
		// recorded by url and type, and removed from the manager; the records then go to the batch
		// thread with command 1 and to resetStatuses.
		if (activity.downloadingCheckBox.isChecked()
				&& DownloadManager.getInstance().getTaskCount() > 0) {
			ArrayList<StringPair> records = new ArrayList<StringPair>();
			List<DownloadInfo> tasks = DownloadManager.getInstance().getAllTasks();
			if (tasks != null) {
				for (DownloadInfo task : tasks) {
					PlaybackManager.getInstance();
					PlaybackManager.cancelDownload(task);
					StringPair record = new StringPair();
					record.setKey(task.getUrl());
					record.setValue(task.getType());
					records.add(record);
					DownloadManager.getInstance().removeTask(task);
				}
			}
			activity.startItemThread(records, 1);
			PlaybackManager.getInstance();
			PlaybackManager.resetStatuses(records);
		}
	}

	/**
	 * delete the items of the checked sections
	 */
	static void deleteSectionItems(DownloadListActivity activity) {
		// Collects the items of every checked section into one list, so several checked sections
		// are processed in a single pass.
		DownloadStore store = PlaybackManager.getInstance().getListCache();
		ArrayList<DownloadInfo> items = new ArrayList<DownloadInfo>();
		if (activity.stockTraceCheckBox.isChecked())
			items.addAll(store.getStockTraceList());
		if (activity.glwzCheckBox.isChecked())
			items.addAll(store.getGlwzList());
		if (activity.xxjjCheckBox.isChecked())
			items.addAll(store.getXxjjList());

		if (items.size() != 0) {
			ArrayList<StringPair> records = new ArrayList<StringPair>();
			if (items.size() > 0) {
				for (DownloadInfo item : items) {
					StringPair record = new StringPair();
					record.setKey(item.getUrl());
					record.setValue(item.getType());
					records.add(record);
					PlaybackManager.getInstance();
					// Each item is deleted with the activity's handler; its record is used
					// afterwards to remove it from the store and for the batch work.
					PlaybackManager.deleteDownloaded(activity.handler, item);
				}
			}

			// the xxjj levels are all kept in the xxjj section
			for (StringPair record : records) {
				// A record's type is its section name, except that entry, develop and advanced all
				// map to xxjj; for example an advanced item is removed from the xxjj list by its
				// url.
				String section = record.getValue();
				if (record.getValue().equals("entry")
						|| record.getValue().equals("develop")
						|| record.getValue().equals("advanced"))
					section = "xxjj";
				PlaybackManager.getInstance().getListCache()
						.removeTask(section, record.getKey());
			}

			// The batch thread starts after the store has already dropped these records, and
			// resetStatuses then gets the same list.
			activity.startItemThread(records, 2);
			PlaybackManager.getInstance();
			PlaybackManager.resetStatuses(records);
		}
	}

	/**
	 * leave edit mode and refresh the page
	 */
	static void leaveEditMode(DownloadListActivity activity) {
		// Resets the flag first so setEditMode and later row taps agree, then redraws the
		// in-progress row and every section from current counts.
		activity.editMode = false;
		activity.setEditMode(activity.editMode);
		activity.updateDownloadingView(DownloadManager.getInstance()
				.findDownloadingTask());
		activity.updateEmptyState();
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the exit animation for every way this screen closes, including the back button and
		// the reload path.
		overridePendingTransition(0, R.anim.activity_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);

		// The error container serves as the empty-state message; updateEmptyState sets its
		// visibility.
		errorContainer = (ErrorMsgContainer) findViewById(R.id.msgContainer);
		errorContainer.setOnClickListener(this);

		retryButton = (Button) errorContainer.findViewById(R.id.reload);
		retryButton.setText(getResources().getString(R.string.string_visit_now));

		backButton = (ImageView) findViewById(R.id.btnMenu);
		backButton.setOnClickListener(this);

		findViewById(R.id.btnTraders).setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.title_manage));

		// The header's btnQuotation slot serves as the edit button.
		editButton = (Button) findViewById(R.id.btnQuotation);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(getResources().getString(R.string.string_edit));
		editButton.setOnClickListener(this);

		totalSizeText = (TextView) findViewById(R.id.listTotalSize);

		downloadingLayout = (RelativeLayout) findViewById(R.id.layoutBodyDownloading);
		downloadingLayout.setVisibility(View.VISIBLE);
		downloadingLayout.setOnClickListener(this);

		downloadingCountText = (TextView) downloadingLayout
				.findViewById(R.id.dowonloadingCount);
		downloadingStatusText = (TextView) downloadingLayout
				.findViewById(R.id.downloadingStatus);
		downloadingNameText = (TextView) downloadingLayout
				.findViewById(R.id.downloadingName);
		downloadProgressBar = (ProgressBar) downloadingLayout
				.findViewById(R.id.downloadProgress);

		downloadingCheckBox = (CheckBox) downloadingLayout
				.findViewById(R.id.sectionBox);
		downloadingCheckBox.setVisibility(View.GONE);
		downloadingCheckBox.setOnCheckedChangeListener(this);

		// The in-progress row starts with a generic status and a hidden name; onResume fills in
		// the real task through updateDownloadingView.
		int count = DownloadManager.getInstance().getTaskCount();
		if (0 == count) {
			downloadingLayout.setVisibility(View.GONE);
		} else {
			downloadingLayout.setVisibility(View.VISIBLE);
			downloadingCountText.setText(getResources().getString(
					R.string.string_sectionDownloading)
					+ count
					+ getResources().getString(R.string.string_message_count));
			downloadingStatusText.setText(getResources().getString(
					R.string.string_downloadingStatus));
			downloadingNameText.setVisibility(View.INVISIBLE);
		}

		// Section rows start visible, and updateEmptyState in onResume hides those with no items;
		// initSection must run before any updateSection call.
		stockTraceLayout = (RelativeLayout) findViewById(R.id.layoutBodyStockTrace);
		stockTraceLayout.setVisibility(View.VISIBLE);
		stockTraceLayout.setOnClickListener(this);
		initSection(stockTraceLayout, "stocktrace");

		glwzLayout = (RelativeLayout) findViewById(R.id.layoutGlwz);
		glwzLayout.setVisibility(View.VISIBLE);
		glwzLayout.setOnClickListener(this);

		initSection(glwzLayout, "glwz");

		xxjjLayout = (RelativeLayout) findViewById(R.id.layoutXxjj);
		xxjjLayout.setVisibility(View.VISIBLE);
		xxjjLayout.setOnClickListener(this);

		initSection(xxjjLayout, "xxjj");

		selectedCount = 0;
	}

	@Override
	public void onClick(View v) {
		// In edit mode a row tap toggles that row's check box; otherwise the in-progress row opens
		// DownloadItemActivity and each section opens DownloadDetailActivity with its section name
		// as the type extra.
		switch (v.getId()) {
		case R.id.reload:
			Intent intent = new Intent(this, MainFragmentActivity.class);
			startActivity(intent);

			this.finish();
			break;
		case R.id.btnMenu:
			finish();
			break;

		case R.id.layoutBodyDownloading:
			if (editMode) {
				// Toggling fires onCheckedChanged, which recounts the selection and updates the
				// delete label.
				if (downloadingCheckBox.isChecked())
					downloadingCheckBox.setChecked(false);
				else
					downloadingCheckBox.setChecked(true);
			} else {
				Intent downloadingItemActivity = new Intent(this,
						DownloadItemActivity.class);
				startActivity(downloadingItemActivity);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
			break;
		case R.id.layoutBodyStockTrace:
			if (editMode) {
				if (stockTraceCheckBox.isChecked())
					stockTraceCheckBox.setChecked(false);
				else
					stockTraceCheckBox.setChecked(true);
			} else {
				Intent intentStockTrace = new Intent(this,
						DownloadDetailActivity.class);
				intentStockTrace.putExtra("type", "stocktrace");
				startActivity(intentStockTrace);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}

			break;
		case R.id.layoutGlwz:
			if (editMode) {
				if (glwzCheckBox.isChecked())
					glwzCheckBox.setChecked(false);
				else
					glwzCheckBox.setChecked(true);
			} else {
				Intent intentGlwz = new Intent(this, DownloadDetailActivity.class);
				intentGlwz.putExtra("type", "glwz");
				startActivity(intentGlwz);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);

			}

			break;
		case R.id.layoutXxjj:
			if (editMode) {
				if (xxjjCheckBox.isChecked())
					xxjjCheckBox.setChecked(false);
				else
					xxjjCheckBox.setChecked(true);
			} else {
				Intent intentXxjj = new Intent(this, DownloadDetailActivity.class);
				intentXxjj.putExtra("type", "xxjj");
				startActivity(intentXxjj);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}

			break;
		case R.id.btnQuotation:
			// change edit mode
			editMode = !editMode;
			setEditMode(editMode);

			break;

		// The popup's confirm button is a select-all toggle: it checks or clears all four boxes
		// and swaps its own label between choose-all and cancel-choose-all.
		case R.id.confirm_btn:

			allSelected = !allSelected;

			if (allSelected) {
				downloadingCheckBox.setChecked(true);
				stockTraceCheckBox.setChecked(true);
				glwzCheckBox.setChecked(true);
				xxjjCheckBox.setChecked(true);
				// Each setChecked already recounts through onCheckedChanged; this assignment fixes
				// the final value after all four boxes are set.
				selectedCount = countSelected();
			} else {
				downloadingCheckBox.setChecked(false);
				stockTraceCheckBox.setChecked(false);
				glwzCheckBox.setChecked(false);
				xxjjCheckBox.setChecked(false);
				selectedCount = 0;
			}

			if (null != popupWindow && popupWindow.isShowing()) {
				if (allSelected) {
					popupWindow.setConfirmText(getResources().getString(
							R.string.string_cancel_chooseall));
				} else {
					popupWindow.setConfirmText(getResources().getString(
							R.string.string_chooseall));
				}
			}

			updatePopupCount(selectedCount);
			break;
		// The popup's cancel button acts as delete: with nothing selected it shows a one-button
		// notice, otherwise a delete prompt whose OK and cancel go to the delete and dismiss
		// listeners.
		case R.id.cancel_btn:

			if (selectedCount == 0) {
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
				confirmBuilder.setTitle(R.string.string_notice);
				confirmBuilder.setMessage(R.string.string_unchoose_prompt);
				confirmBuilder.setPositiveButton(R.string.string_cancel_confirm,
						new DownloadListCancelListener(this));

				confirmBuilder.create().show();
			} else {
				AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
				deleteBuilder.setTitle(R.string.string_notice);
				deleteBuilder.setMessage(R.string.string_delete_prompt);
				deleteBuilder.setPositiveButton(R.string.string_ok,
						new DownloadListDeleteListener(this));
				deleteBuilder.setNegativeButton(R.string.string_cancel,
						new DownloadListDismissListener(this));

				deleteBuilder.create().show();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Releases the error container, dismisses the popup and empties the four row layouts,
		// nulling each so the null checks elsewhere skip them.
		if (null != errorContainer) {
			errorContainer.release();
			errorContainer = null;
		}

		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		if (downloadingLayout != null) {
			downloadingLayout.removeAllViews();
			downloadingLayout = null;
		}

		if (glwzLayout != null) {
			glwzLayout.removeAllViews();
			glwzLayout = null;
		}

		if (stockTraceLayout != null) {
			stockTraceLayout.removeAllViews();
			stockTraceLayout = null;
		}

		if (xxjjLayout != null) {
			xxjjLayout.removeAllViews();
			xxjjLayout = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the receiver object is kept and registered
		// again on the next resume.
		if (null != progressReceiver)
			unregisterReceiver(progressReceiver);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Receiver and filter are created once and reused across resumes; the filter matches a
		// single custom action.
		if (null == progressReceiver)
			progressReceiver = new ProgressMsgReceiver(this);
		if (null == receiverFilter) {
			receiverFilter = new IntentFilter();
			receiverFilter
					.addAction("com.example.communication.RECEIVER");
		}
		registerReceiver(progressReceiver, receiverFilter);

		// Refreshing here catches changes made while paused, since the receiver gets no broadcasts
		// then.
		updateDownloadingView(DownloadManager.getInstance()
				.findDownloadingTask());
		updateEmptyState();

	}

	/**
	 * count check box
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any box change recounts from all four boxes rather than adjusting by one, so the count
		// stays correct when the store sizes change.
		selectedCount = countSelected();
		updatePopupCount(selectedCount);
	}

	/**
	 * Holds the activity it updates and is registered only between onResume and onPause.
	 */
	public static class ProgressMsgReceiver extends BroadcastReceiver {

		DownloadInfo currentTask = null;
		long lastBytes = 0;

		final DownloadListActivity activity;

		public ProgressMsgReceiver(DownloadListActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				// The type extra chooses the refresh; when it is absent the value is -1, which
				// matches no case.
				int type = intent.getIntExtra("type", -1);
				switch (type) {
				// Types 0, 1, 3 and 4 refresh only the in-progress row.
				case 0:
				case 1:
				case 3:
				case 4:

					// update downloading task in index page
					DownloadInfo task = DownloadManager.getInstance()
							.findDownloadingTask();
					DownloadListActivity.refreshDownloadingView(activity, task);

					break;
				// Type 2 also redraws the sections and recounts the selection, since the store
				// contents may have changed; the recount updates the delete label if the popup is
				// showing.
				case 2:

					// update downloading task in index page
					task = DownloadManager.getInstance().findDownloadingTask();
					DownloadListActivity.refreshDownloadingView(activity, task);

					// update section in index page
					activity.updateEmptyState();

					activity.selectedCount = activity.countSelected();
					DownloadListActivity.refreshPopupCount(activity,
							activity.selectedCount);

					break;

				}
			}
		}

	}
}
