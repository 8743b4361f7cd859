/*
 * Applies one bulk action, chosen by mode, to every StringPair key in a list through the shared
 * ReadStateManager. It combines, in one thread, the two per-key operations the detail and item
 * pages use separately.
 */
package com.evtanix.openclass.ui;

import java.util.ArrayList;

import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.StringPair;

/**
 * 下载列表，按模式批量处理记录
 * 
 */
final class DownloadListBatchThread extends Thread {
	
	/**
	 * 默认界面类
	 */
	final DownloadListActivity activity;

	/**
	 * 功能模式
	 */
	private final int mode;
	
	/**
	 * 默认记录列表
	 */
	private final ArrayList items;
	
	DownloadListBatchThread(DownloadListActivity activity, 
			int mode, ArrayList items) {
		super();
		this.activity = activity;
		this.mode = mode;
		this.items = items;
	}
	
	@Override
	public final void run() {
		super.run();
		ReadStateManager manager;
		// Mode 1 calls removeByKey and mode 2 calls deleteRecordsByKey for each key. Any other
		// value, for example 0, makes run() return without touching the list.
		if (mode == 1) {
			for (Object value : items) {
				StringPair pair = (StringPair) value;
				manager = ReadStateManager.getInstance();
				manager.removeByKey(pair.getKey());
			}
		} else if (mode == 2) {
			for (Object value : items) {
				StringPair pair = (StringPair) value;
				manager = ReadStateManager.getInstance();
				manager.deleteRecordsByKey(pair.getKey());
			}
		}
	}
}
