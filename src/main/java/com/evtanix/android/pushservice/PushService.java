/*
 * Background service that, on creation, hands the application context to the PushSetting singleton
 * and asks CommunicationManager to connect, exposing itself through a static field while alive. On
 * destruction it disconnects, clears that field and the stored context, then kills its own
 * process.
 */
package com.evtanix.android.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.net.CommunicationManager;

public class PushService extends Service {

	private static final String TAG = "PushService";

	/**
	 * Holds the running instance from onCreate until onDestroy, and null otherwise.
	 */
	public static PushService pushService = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logcat.d(TAG, "PushService  onCreate()");

		PushSetting.getInstance().setContext(getApplicationContext());
		CommunicationManager.getInstance().connectServer();
		pushService = this;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		if (CommunicationManager.getInstance() != null && CommunicationManager.getInstance().getmConnectionManager() != null)
			CommunicationManager.getInstance().getmConnectionManager().disconnectServer();
		Logcat.d(TAG, "onDestroy");
		pushService = null;
		PushSetting.getInstance().setContext(null);
		// 杀死自己
		Process.killProcess(Process.myPid());
		Logcat.d(TAG, "killProcess");
		super.onDestroy();
	}

	public void onLowMemory() {
		Logcat.d(TAG, "onLowMemory");
		super.onLowMemory();
	}
}
