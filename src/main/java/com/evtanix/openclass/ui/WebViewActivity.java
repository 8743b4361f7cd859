/*
 * Detail page shown in a WebView, with its URL built from an id in the intent and a URL template.
 * The page and the download button swap visibility with an error container: showErrorPage hides
 * them and shows an image, and showPage reverses that. The chrome client and the page client are
 * both given the activity. The download button is shown only when the cache enables downloads, and
 * a click on it starts a download service.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.service.DownloadApkService;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.umeng.analytics.MobclickAgent;

/**
 * 跳转到Web页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	WebView webView = null;
	private ErrorMsgContainer errorContainer = null;

	private String pageUrl;
	/**
	 * Reset to false each time a reload starts.
	 */
	boolean pageLoaded = false;
	/**
	 * Read once in onCreate from the cache; showPage brings the download button back only when
	 * this is true.
	 */
	boolean hasDownloadEntry = false;
	View downloadButton;
	ProgressDialog progressDialog;

	/**
	 * Hides the page and shows the error container with the given image.
	 */
	final void showErrorPage(int image) {
		// The download button is hidden as well, so it stays off the error screen even when
		// downloads are enabled.
		this.webView.setVisibility(View.INVISIBLE);
		this.downloadButton.setVisibility(View.INVISIBLE);

		updateErrorState(View.VISIBLE, image);
	}

	final void updateErrorState(int pos, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(pos, state);
		}
	}

	/**
	 * 显示网页, 隐藏错误提示
	 */
	static void showPage(WebViewActivity activity) {
		activity.webView.setVisibility(View.VISIBLE);
		if (activity.hasDownloadEntry) {
			activity.downloadButton.setVisibility(View.VISIBLE);
		}

		activity.updateErrorState(View.INVISIBLE, 0);
	}

	/**
	 * 显示加载失败页面
	 */
	static void showLoadFailure(WebViewActivity activity) {
		// A load failure uses a different image from the no-network case in onCreate.
		activity.showErrorPage(R.drawable.animation_index_bg);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navi_back:
				// Back walks the web history first and finishes the activity only when there is no
				// earlier page.
				if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					this.finish();
				}
				break;
			// Reload and the title-bar icon share this path; without a network the click does
			// nothing.
			case R.id.reload:
			case R.id.icon:
				// 开始刷新
				if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
					this.pageLoaded = false;
					this.progressDialog = PlaybackManager.getInstance().createProgressDialog(this, this.getResources().getString(R.string.wait));
					webView.loadUrl(this.pageUrl);
				}
				break;
			case R.id.download_hexinapp:
				// 启动下载服务
				if (PlaybackManager.getInstance().checkPlayable(this)) {
					MobclickAgent.onEvent(this, "download_hexinapp");

					Intent intent = new Intent(this, DownloadApkService.class);
					intent.putExtra("url", PlaybackManager.getInstance().getCachePath());

					this.startService(intent);
				}
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.web_view);

		PlaybackManager.getInstance().updateNetworkState(this);

		Intent intent = this.getIntent();
		String id = intent.getStringExtra("id");
		String title = intent.getStringExtra("title");

		// The id extra is substituted into the detail URL template.
		this.pageUrl = String.format(this.getString(R.string.url_for_detail), id);
		Log.d("WebViewActivity", this.pageUrl);

		/* navigation bar */
		RelativeLayout navi = (RelativeLayout) this.findViewById(R.id.navi);

		ImageView backButton = (ImageView) navi.findViewById(R.id.navi_back);

		TextView t = (TextView) navi.findViewById(R.id.navi_title);
		t.setText(title);

		backButton.setOnClickListener(this);
		navi.findViewById(R.id.icon).setOnClickListener(this);

		/* error message container */
		this.errorContainer = (ErrorMsgContainer) this.findViewById(R.id.webview_error_msg);
		this.errorContainer.setOnClickListener(this);

		/* download area */
		this.downloadButton = this.findViewById(R.id.download_hexinapp);
		this.downloadButton.setOnClickListener(this);

		// 判断是否能够下载到当前手机
		this.hasDownloadEntry = PlaybackManager.getInstance().getCache().isDownloadEnabled();
		// When downloads are disabled, the button keeps the visibility set in the layout.
		if (this.hasDownloadEntry) {
			this.downloadButton.setVisibility(View.VISIBLE);
		}

		/* the web page */
		this.webView = (WebView) this.findViewById(R.id.info_webpage_display);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = this.webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A platform marker is appended to the default user agent string.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " platform=openclass_gphone");

		this.webView.setWebChromeClient(new WebViewChromeClient(this));
		this.webView.setWebViewClient(new WebViewPageClient(this));

		// With a network, a cancelable wait dialog is shown and loading starts; without one, the
		// error page is shown at once with the network-failure image.
		if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
			this.progressDialog = PlaybackManager.getInstance().createCancelableDialog(this, this.getResources().getString(R.string.wait));
			this.webView.loadUrl(this.pageUrl);
		} else {
			showErrorPage(R.drawable.shape_side_video_play_failure_http);
		}
	}
}
