/*
 * Smoothly scrolls the main activity's ViewPager to the index one below its current child view
 * count, and does nothing when there is no pager.
 */
package com.evtanix.openclass.ui;

/**
 * 页面切换
 * 
 */
final class PageScrollTask implements Runnable {
	final MainFragmentActivity activity;

	PageScrollTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(
					activity.viewPager.getChildCount() - 1, true);
		}
	}
}
