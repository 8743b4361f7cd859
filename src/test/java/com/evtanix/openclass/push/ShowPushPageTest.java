/*
 * Tests ShowPushActivity, which takes the url extra of its intent and loads it in a WebView under
 * a loading dialog. The WebView never finishes a load by itself, so the tests call its
 * WebViewClient callbacks by hand. onPageFinished closes the dialog, and onReceivedError switches
 * to a bundled error page, which is also loaded at once when there is no network. A new intent
 * reloads the same view with its own URL.
 */
package com.evtanix.openclass.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** ShowPushActivity, the page of a PAGE_WEBVIEW push. */
@RunWith(RobolectricTestRunner.class)
public class ShowPushPageTest {
	/**
	 * The bundled asset load_error.html, written as a WebView URL.
	 */
	private static final String ERROR_PAGE = "file:///android_asset/load_error.html";

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	@Test
	public void loadsThePushedUrlClosesTheDialogWhenDoneAndLoadsANewPush() {
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		ActivityController<ShowPushActivity> controller = open("http://localhost/push/a.html");
		ShowPushActivity page = controller.get();
		assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.pushTitle)).getText().toString());
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_push));
		assertEquals("http://localhost/push/a.html", web.getLastLoadedUrl());
		// The latest dialog is the loading dialog the activity opened.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(page.getString(R.string.loading), shadowOf(dialog).getMessage().toString());

		// The callback is called directly, since the WebView never finishes loading on its own.
		web.getWebViewClient().onPageFinished(page.findViewById(R.id.webview_push), "http://localhost/push/a.html");
		assertFalse(dialog.isShowing());

		// The same WebView is reused, so the shadow taken above sees the new URL.
		controller.newIntent(new Intent().putExtra("url", "http://localhost/push/b.html"));
		assertEquals("http://localhost/push/b.html", web.getLastLoadedUrl());
	}

	@Test
	public void showsTheErrorPageOfflineAndOnAFailedLoad() throws Exception {
		// -1 sets no network type, as in the offline launch test.
		TestSupport.setNetwork(-1);
		ShowPushActivity offline = open("http://localhost/push/a.html").get();
		assertEquals(ERROR_PAGE, shadowOf((WebView) offline.findViewById(R.id.webview_push)).getLastLoadedUrl());
		// Shows the asset is packaged and not empty.
		assertTrue(offline.getAssets().open("load_error.html").read() > 0);

		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		ShowPushActivity page = open("http://localhost/push/a.html").get();
		WebView webView = page.findViewById(R.id.webview_push);
		// Error code -2 with a description, for the URL that was loading.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://localhost/push/a.html");
		assertEquals(ERROR_PAGE, shadowOf(webView).getLastLoadedUrl());
		// The dialog is closed on an error too, not only when a page finishes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static ActivityController<ShowPushActivity> open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPushActivity.class).putExtra("url", url);
		// setup takes the activity through create, start and resume, so the URL is already loaded
		// when this returns.
		return Robolectric.buildActivity(ShowPushActivity.class, intent).setup();
	}
}
