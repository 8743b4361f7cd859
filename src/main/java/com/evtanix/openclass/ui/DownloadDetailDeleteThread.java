/*
 * Deletes stored records in bulk: for each StringPair in the given list, it asks the shared
 * ReadStateManager to delete the records under that pair's key. This happens only when run()
 * executes, on whichever thread runs it.
 */
package com.evtanix.openclass.ui;

import java.util.ArrayList;

import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.StringPair;

/**
 * 下载详情页，批量删除历史
 * 
 */
final class DownloadDetailDeleteThread extends Thread {
	
	/**
	 * 默认界面类
	 */
	final DownloadDetailActivity activity;
	
	/**
	 * 默认记录列表
	 */
	private final ArrayList items;
	
	DownloadDetailDeleteThread(DownloadDetailActivity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public final void run() {
		super.run();
		ReadStateManager manager;
		for (Object value : items) {
			// The list is raw-typed, so this cast is the only type check, and each element must be
			// a StringPair.
			StringPair pair = (StringPair) value;
			manager = ReadStateManager.getInstance();
			manager.deleteRecordsByKey(pair.getKey());
		}
	}
}
