package com.evtanix.openclass.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.openclass.core.PlaybackManager;

/**
 * 页面装载回调，根据进度隐藏进度窗口
 * 
 */
final class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;
	
	WebViewChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The page counts as loaded at 80 %, so the dialog closes before onPageFinished arrives.
		if (newProgress >= 80) {
			// onPageFinished uses the same flag check, so both callbacks call showPage() only
			// while pageLoaded is false.
			if (!activity.pageLoaded) {
				WebViewActivity.showPage(activity);
				final PlaybackManager manager;
				manager = PlaybackManager.getInstance();
				manager.dismissDialog(activity.progressDialog);
			}
		}
	}
}
