/*
 * Dialog button handler that only dismisses the dialog it is attached to; its click path never
 * uses the activity reference it keeps.
 */
package com.evtanix.openclass.ui;

import android.content.DialogInterface;

/**
 * 点击取消, 关闭对话框
 */
final class DismissListener implements DialogInterface.OnClickListener {
	final MainFragmentActivity activity;

	DismissListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
