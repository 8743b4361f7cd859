/*
 * Removes entries in bulk: for each StringPair in the given list, it calls removeByKey on the
 * shared ReadStateManager with that pair's key. Unlike the detail page's thread, it does not call
 * deleteRecordsByKey.
 */
package com.evtanix.openclass.ui;

import java.util.ArrayList;

import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.StringPair;

/**
 * 详情页，批量处理记录
 * 
 */
final class DownloadItemDeleteThread extends Thread {
	
	/**
	 * 默认界面类
	 */
	final DownloadItemActivity activity;
	
	/**
	 * 默认记录列表
	 */
	private final ArrayList items;
	
	DownloadItemDeleteThread(DownloadItemActivity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public final void run() {
		super.run();
		for (Object value : items) {
			// The list is raw-typed, so every element must be a StringPair for this cast.
			StringPair pair = (StringPair) value;
			ReadStateManager manager;
			manager = ReadStateManager.getInstance();
			manager.removeByKey(pair.getKey());
		}
	}
}
