/*
 * Page adapter for the main screen's pager. Whether the download page exists is read once from the
 * cache at construction, so the page count stays fixed for the adapter's life.
 */
package com.evtanix.openclass.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtanix.openclass.core.PlaybackManager;

final class MainPagerAdapter extends FragmentPagerAdapter {
	final MainFragmentActivity activity;
	private boolean showDownloadTab = false;

	public MainPagerAdapter(MainFragmentActivity activity, FragmentManager fm) {
		super(fm);

		this.activity = activity;
		this.showDownloadTab = PlaybackManager.getInstance().getCache().isDownloadEnabled();
	}

	@Override
	public final int getCount() {
		return this.showDownloadTab ? 2 : 1;
	}

	@Override
	public final Fragment getItem(int position) {
		FragmentBase fragment = null;
		switch (position) {
		// Only position 1 gives the download page; position 0 and any other index give the
		// short-message page.
		case 1:
			fragment = new FragmentDownload();
			break;
		default:
			fragment = new FragmentShortMessage();
			break;
		}

		return fragment;
	}
}
