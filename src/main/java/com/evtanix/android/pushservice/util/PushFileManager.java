/*
 * Stores the device UUID and an accumulating push count in text files kept in two places, an app
 * cache subdirectory and a fixed SD card directory. UUID saves and count appends go to the shared
 * thread pool as PushUuidWriter and PushCountWriter tasks, while reads run on the caller's thread.
 * Count file access is serialised on the static lock. readPushCount reads and then deletes the
 * file inside that lock, so an append that waits for it lands in a fresh file instead of being
 * deleted unread.
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;
import android.os.Environment;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.util.HexinThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PushFileManager {
	private static final String TAG = "PushFileManager";
	private static final String PUSH_UUID_CACHE_PATH = "push";
	private static final String PUSH_UUID_SD_PATH = "/mnt/sdcard/hexin/push";
	private static final String FILE_NAME = "pushuuid.txt"; // UUID文件名
	private static final String PUSH_COUNT_FILE_NAME = "pushcount.txt"; // 统计文件名
	/**
	 * Monitor shared by PushCountWriter, PushCountCleaner and readPushCount; package-private so
	 * those classes can synchronise on it.
	 */
	static Object lock = new Object();

	/**
	 * 
	 * 写入文件（覆盖原有文件）
	 * 
	 * @param filePath
	 *            写入文件路径名
	 * @param fileName
	 *            写入文件名
	 * @param content
	 *            写入文件内容
	 */
	static void writeFile(String filePath, String fileName, String content) {
		try {
			String fileUri = filePath + File.separator + fileName;
			File file = new File(fileUri);
			// Deleting first and then opening in append mode gives overwrite behaviour; null
			// content writes an empty file.
			if (file.exists()) {
				file.delete();
			}
			OutputStream outputForCache = null;
			outputForCache = new FileOutputStream(fileUri, true);
			try {
				if (content == null) {
					content = "";
				}
				outputForCache.write(content.getBytes());
			} finally {
				outputForCache.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 读取文件内容
	 * 
	 * @param filePath
	 *            文件所在目录
	 * @param fileName
	 *            文件名
	 * @return 返回读取内容，读取失败返回null
	 */
	private static String readStringFromFile(String filePath, String fileName) {

		String result = null;
		try {
			String fileUri = filePath + File.separator + fileName;
			InputStream inputForCache = new FileInputStream(fileUri);
			try {
				// Reads as many bytes as available() reports in one read and decodes them as
				// UTF-8; any IOException, including a missing file, leaves null.
				int length = inputForCache.available();
				byte[] buff = new byte[length];
				inputForCache.read(buff);
				result = new String(buff, "utf-8");
			} finally {
				inputForCache.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 检查SD卡上存储路径是否可用
	 * 
	 * @param file
	 *            目录文件对象
	 * @return boolean
	 */
	static boolean checkSDFileAvailable(File file) {
		boolean result = false;
		if (null != file) {
			try {
				// True only when external storage is mounted and the directory exists or mkdirs
				// succeeds; the directory is created even when the caller only wants to read.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) { // 判断是否存在SD卡
					if (!file.exists()) {
						result = file.mkdirs(); // 创建目录
					} else {
						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 检查系统缓存路径是否可用
	 * 
	 * @param file
	 *            目录文件对象
	 * @return boolean
	 */
	static boolean checkCacheFileAvailable(File file) {
		boolean result = false;
		if (null != file) {
			try {
				if (!file.exists()) {
					result = file.mkdirs(); // 创建目录
				} else {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 读取UUID文件中的信息 从cache cache没有在从sd卡里面读取 不存在就返回null
	 * 
	 * @param context
	 * @return
	 */
	public static String readUUIDInfoFromFile(Context context) {
		// 从cache中读取文件内容
		String cacheFilePath = (context.getCacheDir() + File.separator) + PUSH_UUID_CACHE_PATH;
		File cacheFile = new File(cacheFilePath);

		String content = null;
		// A failed cache read returns null and falls through to the SD copy; an empty cache file
		// is returned as is, and the caller treats it as no id.
		if (checkCacheFileAvailable(cacheFile)) {
			content = readStringFromFile(cacheFilePath, FILE_NAME);
		}
		if (content == null) {
			// 从sd中读取
			File sdcardFile = new File(PUSH_UUID_SD_PATH);
			if (checkSDFileAvailable(sdcardFile)) {
				content = readStringFromFile(PUSH_UUID_SD_PATH, FILE_NAME);
			}
		}
		return content;
	}

	public static void writeUUIDInfoToFile(Context context, String content) {
		HexinThreadPool.getThreadPool().execute(new PushUuidWriter(content, context));
	}

	public static String readPushCount(Context ctx) {
		// 读取与删除在写入所用的锁内完成，读取后追加的统计不会被删掉
		synchronized (lock) {
			String lastPushInfo = null;
			FileReader fr = null;
			try {
				// Same SD-then-cache order as PushCountWriter, so this opens the file the writer
				// appended to while storage availability is unchanged. A missing file makes
				// FileReader throw, leaving fr null.
				if (checkSDFileAvailable(new File(PUSH_UUID_SD_PATH))) {
					fr = new FileReader(PUSH_UUID_SD_PATH + File.separator + PUSH_COUNT_FILE_NAME);
				} else if (checkCacheFileAvailable(new File((ctx.getCacheDir() + File.separator) + PUSH_UUID_CACHE_PATH))) {
					fr = new FileReader((ctx.getCacheDir() + File.separator) + PUSH_UUID_CACHE_PATH + File.separator
							+ PUSH_COUNT_FILE_NAME);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			BufferedReader br = null;
			if (null != fr) {
				br = new BufferedReader(fr);
			}
			if (null != br) {
				try {
					String dataLine = br.readLine();
					// Only the first line is used. For example, "12,34," becomes "12,34" and then
					// "[12,34]"; a line of two characters or fewer, such as "5,", is dropped, yet
					// the file is still deleted below.
					if (null != dataLine && dataLine.length() > 2) {
						// 去掉末尾的分隔符后包装为数组格式
						dataLine = dataLine.substring(0, dataLine.length() - 1);
						dataLine = "[" + dataLine + "]";
						Logcat.d(TAG, "\u8bfb\u53d6\u7edf\u8ba1\u6587\u4ef6" + dataLine);
						lastPushInfo = dataLine;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != br) {
						try {
							br.close();
						} catch (Exception e) {
						}
					}
				}
			}
			// Called directly, not queued, so deletion happens while this thread still holds the
			// lock; it removes both copies, whichever one was read.
			new PushCountCleaner(ctx).run();
			return lastPushInfo;
		}
	}

	public static void writePushCount(Context ctx, String countString) {
		if (null != countString) {
		    HexinThreadPool.getThreadPool().execute(new PushCountWriter(countString, ctx));
		}
	}
}
