/*
 * Home screen with a pager and three feature tabs, each opening its own activity, plus title-bar
 * icons for downloads, about and feedback. onCreate checks for app updates once per process,
 * enables the package-install receiver and marks PlaybackManager ready. onResume enables that
 * receiver and the network receiver again. onDestroy turns both off, releases the playback and
 * download managers and then kills the process. Back is intercepted to ask for confirmation in a
 * dialog whose listeners hold this activity.
 */
package com.evtanix.openclass.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.receiver.PackageInstallReceiver;
import com.evtanix.openclass.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainFragmentActivity extends BaseActivity implements OnClickListener {
	ViewPager viewPager;

	/**
	 * Static, so the update check in onCreate runs once per process. Because onDestroy kills the
	 * process, each fresh launch checks again.
	 */
	private static boolean updateChecked = false;

	private RelativeLayout traceTab = null;

	private RelativeLayout glwzTab = null;

	private ImageView aboutIcon = null;

	private ImageView downloadIcon = null;

	private ImageView menuIcon;

	private ComponentName receiverComponent = null;

	private View traceView = null;

	private View glwzView = null;

	private View advancedView = null;

	/**
	 * One badge per tab, indexed like the arrays in initTabs: 0 trace, 1 glwz, 2 advanced.
	 */
	private View[] tabBadges = null;

	private FragmentPagerAdapter pagerAdapter = new MainPagerAdapter(this,
			getSupportFragmentManager());

	private void initTabs() {
		// Assigning into this local array leaves the view fields themselves unchanged.
		View[] tabs = new View[] { traceView, glwzView, advancedView };
		int[] container = new int[] { R.id.tab_trace, R.id.tab_glwz,
				R.id.tab_advanced };
		int[] icons = new int[] { R.drawable.trace_icon_unsel,
				R.drawable.glwz_icon_unsel, R.drawable.xxjj_icon_unsel };
		int[] names = new int[] { R.string.tab_trace_label,
				R.string.tab_glwz_label, R.string.tab_advanced_label };
		this.tabBadges = new View[icons.length];
		PlaybackManager.getInstance();
		// When this returns true, badges appear on the trace and advanced tabs. Index 1 is
		// skipped, which matches onClick clearing only badges 0 and 2.
		boolean increase = PlaybackManager.incrementAndCheckLimit(this);
		int i = 0;
		while (i < icons.length) {
			ImageView imgview;
			tabs[i] = findViewById(container[i]);
			if (tabs[i] != null) {
				tabs[i].setOnClickListener(this);
				imgview = (ImageView) tabs[i].findViewById(R.id.imgview_main_tab_icon);
				TextView lable = (TextView) tabs[i]
						.findViewById(R.id.txtview_main_tab_label);
				this.tabBadges[i] = tabs[i].findViewById(R.id.view_red_badge);
				imgview.setImageResource(icons[i]);
				lable.setText(getString(names[i]));
				if (increase && i != 1) {
					this.tabBadges[i].setVisibility(View.VISIBLE);
				}
			} else {
				// A missing tab is logged by its string resource id, and its badge slot stays
				// null.
				Log.e("MainFragmentActivity", "view is null: name=" + names[i]);
			}
			i++;
		}
	}

	private void hideBadge(int index) {
		if (this.tabBadges != null) {
			// Only the array is checked, so the index must belong to a tab that initTabs found.
			this.tabBadges[index].setVisibility(View.INVISIBLE);
		}
	}

	private void setReceiverEnabled(boolean enabled) {
		PackageManager pm = getPackageManager();
		if (enabled) {
			// DONT_KILL_APP changes the manifest receiver's state without stopping the running
			// process.
			pm.setComponentEnabledSetting(this.receiverComponent,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(this.receiverComponent,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	static void exitApp(MainFragmentActivity activity) {
		// Downloads are paused before the download service is stopped.
		PlaybackManager.getInstance();
		PlaybackManager.pauseAllDownloads();
		PlaybackManager.getInstance().stopDownloadService(activity);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each tab opens its own activity. Only the trace and advanced tabs clear a badge, and
		// only the download list uses the slide transition.
		switch (view.getId()) {
		case R.id.imgview_download_list:
			MobclickAgent.onEvent(this, "click_home_entry_list");
			intent = new Intent(this, DownloadListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.tab_trace:
			MobclickAgent.onEvent(this, "click_trace");
			hideBadge(0);
			intent = new Intent(this, StockTraceActivity.class);
			startActivity(intent);
			break;
		case R.id.tab_glwz:
			MobclickAgent.onEvent(this, "click_glwz");
			intent = new Intent(this, GlwzActivity.class);
			startActivity(intent);
			break;
		case R.id.tab_advanced:
			MobclickAgent.onEvent(this, "click_xxjj");
			hideBadge(2);
			intent = new Intent(this, LearnAdvancedActivity.class);
			startActivity(intent);
			break;
		case R.id.tab_about:
		case R.id.imgview_about:
			this.startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tab_feedback:
		case R.id.imgview_feedback:
			FeedbackAgent feedback = new FeedbackAgent(this);
			feedback.startFeedbackActivity();
			break;
		default:
			break;
		}
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!updateChecked) {
			updateChecked = true;
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
		}
		setContentView(R.layout.main_fragment);
		this.receiverComponent = new ComponentName(this, PackageInstallReceiver.class);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(this.pagerAdapter);
		// traceTab and glwzTab hold the about and feedback tabs, and each shares its click branch
		// with a matching icon.
		this.traceTab = (RelativeLayout) findViewById(R.id.tab_about);
		traceTab.setOnClickListener(this);
		this.menuIcon = (ImageView) findViewById(R.id.imgview_about);
		this.menuIcon.setOnClickListener(this);
		this.glwzTab = (RelativeLayout) findViewById(R.id.tab_feedback);
		this.glwzTab.setOnClickListener(this);
		this.aboutIcon = (ImageView) findViewById(R.id.imgview_feedback);
		this.aboutIcon.setOnClickListener(this);
		this.downloadIcon = (ImageView) findViewById(R.id.imgview_download_list);
		this.downloadIcon.setOnClickListener(this);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		initTabs();
		setReceiverEnabled(true);
		PlaybackManager.getInstance().setReady(true);
		// Posts a PageScrollTask to run on this thread's looper 5000 ms (5 s) after creation.
		new Handler().postDelayed(new PageScrollTask(this), 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlaybackManager.getInstance().setNetworkReceiverEnabled(this, false);
		setReceiverEnabled(false);
		this.menuIcon = null;
		this.aboutIcon = null;
		this.traceView = null;
		this.glwzView = null;
		this.advancedView = null;
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		PlaybackManager.getInstance().setReady(false);
		PlaybackManager.getInstance().release();
		DownloadManager.getInstance().release();
		// Ends the whole process, so nothing after this line runs, and statics such as
		// updateChecked start fresh on the next launch.
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Checks the event's own key code. Any other key falls through to the default handling.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_title);
			builder.setMessage(R.string.dialog_message);
			builder.setPositiveButton(R.string.dialog_positive_button, new FinishMainListener(this));
			builder.setNegativeButton(R.string.dialog_negative_button, new DismissListener(this));
			Dialog dialog = builder.create();
			dialog.show();
			// Let the dialog decide whether to leave; the default handling would finish the activity
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enabled again on every resume, in addition to the call in onCreate.
		setReceiverEnabled(true);
		PlaybackManager.getInstance().setNetworkReceiverEnabled(this, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
