/*
 * Any message to this handler starts MainFragmentActivity from the held activity and then finishes
 * that activity. The activity is held only through a WeakReference, so a message arriving after
 * the activity has been collected does nothing.
 */
package com.evtanix.openclass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * launch handler
 * 
 */
final class LaunchHandler extends Handler {
	private WeakReference activityRef;

	public LaunchHandler(Activity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activityRef == null) {
			return;
		}
		Activity activity = (Activity) activityRef.get();
		if (activity != null) {
			Intent intent = new Intent(activity, MainFragmentActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
