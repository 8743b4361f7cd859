/*
 * Launch screen that keeps the display on and hands one LocalRecordStore to both ReadStateManager
 * and PlaybackManager. It registers with the push service, then drives startup through
 * NetworkUpdater, whose first step runs on every resume.
 */
package com.evtanix.openclass.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushManager;
import com.evtanix.openclass.R;
import com.evtanix.openclass.core.NetworkUpdater;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.storage.LocalRecordStore;
import com.evtanix.openclass.push.PushMessageReceiver;

public class LogoActivity extends BaseActivity {

	private NetworkUpdater userSession = null;

	private LocalRecordStore pushConfig = null;

	LaunchHandler logoTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.logo);
		logoTask = new LaunchHandler(this);
		userSession = new NetworkUpdater(this);
		this.pushConfig = LocalRecordStore.getInstance(this);
		// Both managers get the same store before any step runs, so they share one set of records.
		ReadStateManager.getInstance().setRecordStore(this.pushConfig);
		PlaybackManager.getInstance().setRecordStore(this.pushConfig);
		Client pConfig = new Client();
		pConfig.setAppId(getResources().getString(R.string.appid));
		// The uid is derived from the app id, so setAppId must come first.
		pConfig.setUid(PushManager.getDefaultUid(this, pConfig.getAppId()));
		pConfig.setMessageReceiverAction("com.evtanix.openclass.push.action.ACTION_RECEIVER_PUSH");
		pConfig.setMessageReceiverName(PushMessageReceiver.class.getName());
		PushManager.startWork(this, pConfig);
		userSession.setCallback(new LogoCallback(this));
		userSession.setListener(new LogoListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logoTask = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so startup begins again at step 0 whenever
		// this screen comes back.
		userSession.runStep(0);
	}
}
