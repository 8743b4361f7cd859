/*
 * Deletes the push count file from both the app cache subdirectory and the fixed SD card
 * directory. It holds the lock shared with the writer and reader, so a deletion never interleaves
 * with an append.
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;

import com.evtanix.android.common.logging.Logcat;

import java.io.File;

final class PushCountCleaner implements Runnable {

	private final Context context;

	PushCountCleaner(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// readPushCount runs this directly while already holding this monitor, and Java monitors
		// are reentrant, so it does not block. A null context skips only the cache copy; the SD
		// copy is still removed.
		synchronized (PushFileManager.lock) {
			if (context != null) {
				File deleteFile = new File(context.getCacheDir() + File.separator + "push" + File.separator + "pushcount.txt");
				if (deleteFile.exists()) {
					Logcat.d("PushFileManager", "\u8bfb\u53d6\u7edf\u8ba1\u6587\u4ef6\u540e\u5220\u9664\u7edf\u8ba1\u6587\u4ef6 \u7cfb\u7edf\u7f13\u5b58");
					deleteFile.delete();
				}
			}
			File deleteFileForSDCard = new File("/mnt/sdcard/hexin/push" + File.separator + "pushcount.txt");
			if (deleteFileForSDCard.exists()) {
				Logcat.d("PushFileManager", "\u8bfb\u53d6\u7edf\u8ba1\u6587\u4ef6\u540e\u5220\u9664\u7edf\u8ba1\u6587\u4ef6 SDCard\u7f13\u5b58");
				deleteFileForSDCard.delete();
			}
		}
	}
}
