/*
 * Drives the article screen under Robolectric. Each test opens it with an article id and title,
 * then checks the URL it loads, the title bar, the back button and the optional download button.
 * open() builds the activity from an intent, and get() fetches the loaded URL over HTTP so the
 * served body can be checked for the title. The tests read the activity's webView and
 * progressDialog fields and call the shadowed WebView client's callbacks directly to act out a
 * redirect, a failure and a successful load.
 */
package com.evtanix.openclass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.service.DownloadApkService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest extends CourseTestBase {
    /**
     * setup() runs create, start and resume, so the page load has already been requested when the
     * activity is returned. The id ends up in the URL: "2001" gives article/2001.html.
     */
    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("id", "2001").putExtra("title", "银行股的估值修复");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Reads the whole reply body as UTF-8. The reply must come back with status 200 for the caller
     * to get any text.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void articlePageLoadsAndAFailedLoadShowsTheErrorBoxWithRetry() throws Exception {
        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        View errorBox = activity.findViewById(R.id.reload);

        assertEquals("银行股的估值修复", ((TextView) activity.findViewById(R.id.navi_title)).getText().toString());
        assertEquals("http://localhost/article/2001.html", web.getLastLoadedUrl());
        assertTrue(get(web.getLastLoadedUrl()).contains("银行股的估值修复"));
        assertEquals(View.GONE, activity.findViewById(R.id.download_hexinapp).getVisibility());

        // Held before the error callback, so the check below is on the dialog that was shown while
        // the page loaded.
        ProgressDialog loading = activity.progressDialog;
        // The override call comes first so the error is reported after a redirect; -2 is passed as
        // the error code, the same value as WebViewClient's host-lookup error.
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, web.getLastLoadedUrl()); // a redirect
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", web.getLastLoadedUrl());
        assertFalse(loading.isShowing());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, errorBox.getVisibility());

        // The retry's load then runs the page client's callbacks.
        web.performSuccessfulPageLoadClientCallbacks();
        // The error box is the retry button. Idling the main looper runs the work the click posts,
        // so the visibilities are checked only after the reload.
        errorBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.INVISIBLE, errorBox.getVisibility());
    }

    @Test
    public void backGoesThroughTheWebHistoryFirst() {
        // While the web view can go back, the back button calls goBack once and the activity stays
        // open. Once it can't, the same click finishes the activity.
        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        web.setCanGoBack(true);
        activity.findViewById(R.id.navi_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.findViewById(R.id.navi_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadAppButtonOnlyWhenTheAdConfigMatched() {
        // The cache's download flag must be set before the screen is built, since the button is
        // hidden when the screen opens without it.
        PlaybackManager.getInstance().getCache().setDownloadEnabled(true);
        WebViewActivity activity = open();
        View button = activity.findViewById(R.id.download_hexinapp);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // The started service is taken from the application's shadow, not the activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
    }
}
