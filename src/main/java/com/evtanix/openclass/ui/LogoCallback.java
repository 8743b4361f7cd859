/*
 * Keeps a reference to LogoActivity as a ProgressListener and defines no methods of its own.
 */
package com.evtanix.openclass.ui;

import com.evtanix.openclass.core.ProgressListener;

/**
 * logo页的监听器
 * 
 */
final class LogoCallback implements ProgressListener {
	final LogoActivity activity;

	LogoCallback(LogoActivity activity) {
		this.activity = activity;
	}
}
