package com.evtanix.openclass.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;

/**
 * 页面装载回调，根据状态隐藏进度窗口
 * 
 */
final class WebViewPageClient extends WebViewClient {		
	
	final WebViewActivity activity;

	WebViewPageClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each new navigation resets the flag, so the next page can trigger showPage() again.
		activity.pageLoaded = false;
		final PlaybackManager manager;
		manager = PlaybackManager.getInstance();
		// The dialog still showing is closed before its reference is replaced. Later dismiss calls
		// act on this new dialog.
		manager.dismissDialog(activity.progressDialog);
		activity.progressDialog = manager.createProgressDialog(activity, 
				activity.getResources().getString(R.string.dialog_data_loading));
		// Returning false lets the WebView load the URL itself.
		return false;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		final PlaybackManager manager;
		manager = PlaybackManager.getInstance();
		// The dialog is closed on every finish, even when the load ended in an error.
		manager.dismissDialog(activity.progressDialog);
		// 尚未标记为已加载时处理加载完成
		if (!activity.pageLoaded) {
			WebViewActivity.showPage(activity);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, 
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The flag is set before handling the error, so the later progress and finish callbacks
		// skip showPage().
		activity.pageLoaded = true;
		WebViewActivity.showLoadFailure(activity);
		final PlaybackManager manager;
		manager = PlaybackManager.getInstance();
		manager.dismissDialog(activity.progressDialog);
	}
}
