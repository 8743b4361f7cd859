/*
 * Runs on a pool thread to save the UUID as pushuuid.txt in both the app cache subdirectory and
 * the SD card directory. Each copy is written only if its directory exists or can be created, and
 * unlike the count tasks it takes no lock.
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;

import java.io.File;

final class PushUuidWriter implements Runnable {

	private final String uuid;

	private final Context context;

	PushUuidWriter(String uuid, Context context) {
		this.uuid = uuid;
		this.context = context;
	}

	@Override
	public final void run() {
		File cacheFile = new File((context.getCacheDir() + File.separator)
				+ "push");
		if (PushFileManager.checkCacheFileAvailable(cacheFile)) {
			PushFileManager.writeFile((context.getCacheDir() + File.separator)
					+ "push",
					"pushuuid.txt", uuid);
		}

		File sdfile = new File("/mnt/sdcard/hexin/push");
		if (PushFileManager.checkSDFileAvailable(sdfile)) {
			PushFileManager.writeFile("/mnt/sdcard/hexin/push",
					"pushuuid.txt", uuid);
		}
	}
}
