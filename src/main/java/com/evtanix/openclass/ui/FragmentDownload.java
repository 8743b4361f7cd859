/*
 * Shows a download screen whose action button starts DownloadApkService, passing the
 * PlaybackManager cache path as the url extra. This happens only after
 * PlaybackManager.checkPlayable approves, and an analytics event is logged first.
 */
package com.evtanix.openclass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.service.DownloadApkService;
import com.umeng.analytics.MobclickAgent;

public class FragmentDownload extends FragmentBase {

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);
		// Called here because the root view and button already exist from onCreateView.
		setRootBackground(R.drawable.design_img_download);
		setActionText("前往下载");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		return super.onCreateView(inflater, container, saveInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		PlaybackManager.getInstance();
		// A click does nothing when this check fails.
		if (PlaybackManager.checkPlayable(getActivity())) {
			MobclickAgent.onEvent(getActivity(), "download_hexinapp");
			Intent intent = new Intent(getActivity(), DownloadApkService.class);
			intent.putExtra("url", PlaybackManager.getInstance().getCachePath());
			getActivity().startService(intent);
		}

	}

}
