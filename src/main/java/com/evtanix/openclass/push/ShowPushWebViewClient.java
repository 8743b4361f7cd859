/*
 * Closes the activity's loading dialog when a page finishes or fails, loads the error page on
 * failure, and keeps clicked links inside the WebView.
 */
package com.evtanix.openclass.push;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;

public final class ShowPushWebViewClient extends WebViewClient {
	final ShowPushActivity activity;

	public ShowPushWebViewClient(ShowPushActivity showpushactivity) {
		activity = showpushactivity;
	}

	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		PlaybackManager.getInstance().dismissDialog(
				activity.progressDialog);
	}

	public final void onReceivedError(WebView webview, int i, String s,
			String s1) {
		super.onReceivedError(webview, i, s, s1);
		PlaybackManager.getInstance().dismissDialog(
				activity.progressDialog);
		webview.loadUrl(activity.getResources().getString(
				R.string.webview_load_error_url));
	}

	// Links other than the pushed page open inside this WebView
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		boolean flag;
		// Returning false for the pushed address lets the WebView load it itself; any other link
		// is loaded explicitly and true is returned.
		if (s.equals(activity.url)) {
			flag = false;
		} else {
			webview.loadUrl(s);
			flag = true;
		}
		return flag;
	}
}
