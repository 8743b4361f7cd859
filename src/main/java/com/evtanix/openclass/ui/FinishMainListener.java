/*
 * Exit handler for the main activity's dialog: it closes the dialog, runs the activity class's
 * static exit routine with the activity, then finishes that activity.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 点击退出
 */
final class FinishMainListener implements DialogInterface.OnClickListener {
	final MainFragmentActivity activity;

	FinishMainListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		MainFragmentActivity.exitApp(activity);
		activity.finish();
	}
}
