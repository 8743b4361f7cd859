/*
 * Creates one shared cached thread pool on first use. The synchronized getter gives concurrent
 * first callers the same instance.
 */
package com.evtanix.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务（文件读写）共用的线程池
 */
public class HexinThreadPool {
	private static ExecutorService threadPool = null;

	public static synchronized ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}
}
