/*
 * Shows a pushed web page in a full-screen WebView with JavaScript and zoom enabled. A loading
 * dialog stays up until ShowPushWebViewClient dismisses it. onCreate sets everything up from the
 * "url" extra, and onNewIntent loads a later push into the same WebView; the back key walks
 * WebView history before leaving. The client reads progressDialog and url directly, which is why
 * they are package-visible.
 */
package com.evtanix.openclass.push;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.ui.BaseActivity;

public class ShowPushActivity extends BaseActivity {
	private WebView webView;
	private TextView titleView;
	ProgressDialog progressDialog;
	/**
	 * Address of the current push; the client compares clicked links against it.
	 */
	String url;

	public ShowPushActivity() {
		webView = null;
		titleView = null;
		progressDialog = null;
		url = null;
	}

	// Loads the page when online, otherwise the local error page
	private void loadPage(WebView webview, String s) {
		// Does nothing without a WebView or address; online state comes from PlaybackManager,
		// refreshed in onCreate.
		if (webview != null && s != null && !"".equals(s)) {
			if (PlaybackManager.getInstance().isNetworkConnected())
				webview.loadUrl(s);
			else
				webview.loadUrl(getResources().getString(
						R.string.webview_load_error_url));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push);
		PlaybackManager.getInstance().updateNetworkState(this);
		url = getIntent().getStringExtra("url");
		// Without a "url" extra the layout is shown but the WebView is never set up and webView
		// stays null, so the back key falls through to the default.
		if (url != null) {
			titleView = (TextView) findViewById(R.id.pushTitle);
			titleView.setText(getResources().getString(R.string.app_name));
			webView = (WebView) findViewById(R.id.webview_push);
			WebSettings websettings = webView.getSettings();
			websettings.setBuiltInZoomControls(true);
			websettings.setSupportZoom(true);
			websettings.setJavaScriptEnabled(true);
			websettings.setSaveFormData(false);
			webView.setWebViewClient(new ShowPushWebViewClient(this));
			if (url != null && !"".equals(url)) {
				progressDialog = PlaybackManager.getInstance()
						.createCancelableDialog(
								this,
								getResources().getString(
										R.string.loading));
				loadPage(webView, url);
			}
		}
	}

	protected void onDestroy() {
		titleView = null;
		webView = null;
		progressDialog = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The previous dialog is dismissed before a new one replaces the field, so a second push
		// does not leave the first dialog showing.
		PlaybackManager.getInstance().dismissDialog(progressDialog);
		url = intent.getStringExtra("url");
		if (url != null && !"".equals(url)) {
			progressDialog = PlaybackManager.getInstance()
					.createCancelableDialog(
							this,
							getResources().getString(
									R.string.loading));
			loadPage(webView, url);
		}
	}
}
