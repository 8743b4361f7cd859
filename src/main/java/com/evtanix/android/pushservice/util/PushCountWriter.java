/*
 * Appends one count entry and a comma to the push count file on a pool thread, under the lock
 * shared with the reader and cleaner. It prefers the SD card directory and falls back to the app
 * cache directory. Repeated calls build one line such as "a,b," which readPushCount turns into
 * "[a,b]".
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;

import com.evtanix.android.common.logging.Logcat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class PushCountWriter implements Runnable {

	private final String countString;
	private final Context ctx;

	PushCountWriter(String countString, Context ctx) {
		this.countString = countString;
		this.ctx = ctx;

	}

	@Override
	public final void run() {
		synchronized (PushFileManager.lock) {
			FileWriter fw = null;
			try {
				// The SD check also creates the directory if it is missing, and the cache is tried
				// only when that check fails. If both fail, fw stays null and nothing is written.
				if (PushFileManager.checkSDFileAvailable(new File(
						"/mnt/sdcard/hexin/push"))) {
					fw = new FileWriter(
							"/mnt/sdcard/hexin/push"
									+ File.separator
									+ "pushcount.txt",
							true);
				} else if (PushFileManager
						.checkCacheFileAvailable(new File((ctx.getCacheDir() + File.separator)
								+ "push"))) {
					fw = new FileWriter((ctx.getCacheDir() + File.separator)
							+ "push"
							+ File.separator
							+ "pushcount.txt", true);
				}
			} catch (IOException e1) {
				Logcat.d("PushFileManager", "\u5199\u5165\u7edf\u8ba1\u6587\u4ef6\u5931\u8d25IOException  A");
			}
			if (fw != null) {
				try {
					fw.append(countString);
					fw.append(",");
				} catch (IOException e) {
					Logcat.d("PushFileManager", "\u5199\u5165\u7edf\u8ba1\u6587\u4ef6\u5931\u8d25IOException  B");
					e.printStackTrace();
				} finally {
					// The nested try makes close run even when flush throws; the success log is
					// reached only if both succeed.
					try {
						try {
							fw.flush();
						} finally {
							fw.close();
						}
						Logcat.d("PushFileManager", "\u5199\u5165\u7edf\u8ba1\u6587\u4ef6");
					} catch (IOException e) {
						Logcat.d("PushFileManager", "\u5199\u5165\u7edf\u8ba1\u6587\u4ef6\u5931\u8d25IOException  C");
						e.printStackTrace();
					}
				}
			}
		}
	}
}
