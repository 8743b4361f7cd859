/*
 * Forwards an error string to the logo activity's logoTask handler as a message's obj, delivered
 * after 1500 milliseconds. When logoTask is null, the error is dropped.
 */
package com.evtanix.openclass.ui;

import android.os.Message;

import com.evtanix.openclass.core.ErrorListener;

/**
 * 将结果延迟发送给logo页的handler
 * 
 */
final class LogoListener implements ErrorListener {
	final LogoActivity activity;

	LogoListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(String error) {
		if (activity.logoTask == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.obj = error;
		activity.logoTask.sendMessageDelayed(msg,
				1500L);
	}
}
