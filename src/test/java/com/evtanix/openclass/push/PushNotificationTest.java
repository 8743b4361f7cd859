/*
 * Checks push delivery from server to notification, and the mapping from a message's PAGEID to the
 * screen its notification opens. The first test runs a local PushServer and lets LogoActivity
 * register the client and start PushService. It then pushes one message and follows the
 * notification's tap into ShowPushActivity. The second test feeds messages straight to
 * PushMessageReceiver and clears notifications before each one, so the only notification left is
 * the newest. A PAGEID whose URL kind does not fit produces no notification at all.
 */
package com.evtanix.openclass.push;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.pushservice.PushService;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.ui.GlwzActivity;
import com.evtanix.openclass.ui.LearnAdvancedActivity;
import com.evtanix.openclass.ui.LogoActivity;
import com.evtanix.openclass.ui.MainFragmentActivity;
import com.evtanix.openclass.ui.StockTraceActivity;
import com.evtanix.openclass.ui.VideoPlayerActivityWithNoSD;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import push.PushServer;

/** Push messages as notifications and the PAGEID mapping. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void messagePushedToTheAppShowsNotificationWhoseTapOpensItsPage() throws Exception {
		TestSupport.newProcess();
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		// Nulls the static field named instance, so no object left by an earlier test in the same
		// JVM is used here.
		ReflectionHelpers.setStaticField(CommunicationManager.class, "instance", null);
		ServiceController<PushService> service = null;
		// Closing the server when the try ends frees PushServer.PORT for later tests.
		try (PushServer server = new PushServer(PushServer.PORT)) {
			// The splash registers the app's client; the service MethodReceiver asks for is created.
			Robolectric.buildActivity(LogoActivity.class).create();
			// Runs what LogoActivity posted to the main looper, so the start of PushService is
			// queued before the next line takes it.
			shadowOf(app.getMainLooper()).idle();
			// The next queued start must be PushService's for this to build the right service.
			service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
			// One uid registered under openclass means the client has connected.
			assertTrue(waitFor(() -> server.uids("openclass").size() == 1));

			// The asserted 1 matches the single client registered above.
			assertEquals(1, server.push("openclass", "今日推荐", "新课上线", "PAGE_WEBVIEW", "http://localhost/push/a.html"));
			assertTrue(waitFor(() -> notifications().size() == 1));

			Notification notification = notifications().get(0);
			// contentView is a RemoteViews. Applying it into a FrameLayout parent inflates the
			// layout, so its texts can be read.
			View shown = notification.contentView.apply(app, new FrameLayout(app));
			// The title shown is the app's name, not the pushed title, while the pushed
			// description is shown as it is.
			assertEquals(app.getString(R.string.app_name), text(shown, R.id.push_title));
			assertEquals("新课上线", text(shown, R.id.push_desc));
			// The PendingIntent's saved intent is what a tap would start.
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			ShowPushActivity page = Robolectric.buildActivity(ShowPushActivity.class, tap).setup().get();
			assertEquals("http://localhost/push/a.html", shadowOf(page.<android.webkit.WebView>findViewById(R.id.webview_push)).getLastLoadedUrl());
		} finally {
			// Sits in finally so the service is destroyed even when an assertion fails.
			if (service != null) {
				service.destroy();
			}
		}
	}

	@Test
	public void pageIdsMapToTheirScreensWithTheExtrasReadThere() {
		// Each call uses a new message id.
		assertEquals(StockTraceActivity.class.getName(), tap("1", "PAGE_GSGZ_LIST", "").getComponent().getClassName());
		assertEquals(GlwzActivity.class.getName(), tap("2", "PAGE_GLWZ_LIST", "").getComponent().getClassName());
		assertEquals(LearnAdvancedActivity.class.getName(), tap("3", "PAGE_XXJJ_LIST", "").getComponent().getClassName());
		assertEquals(MainFragmentActivity.class.getName(), tap("4", "PAGE_MAIN_LIST", "").getComponent().getClassName());
		Intent video = tap("5", "PAGE_PLAY_VIDEO", "http://localhost/video/a.mp4");
		assertEquals(VideoPlayerActivityWithNoSD.class.getName(), video.getComponent().getClassName());
		assertEquals("http://localhost/video/a.mp4", video.getStringExtra("url"));
		assertEquals("标题", video.getStringExtra("title"));
		assertEquals(ShowPushActivity.class.getName(), tap("6", "PAGE_WEBVIEW", "http://localhost/a.html").getComponent().getClassName());
		// The page must suit the URL: a web page for the player or a video for the web view shows nothing.
		assertNull(tap("7", "PAGE_PLAY_VIDEO", "http://localhost/a.html"));
		assertNull(tap("8", "PAGE_WEBVIEW", "http://localhost/video/a.mp4"));
	}

	/** Delivers a message to the receiver as the push library broadcasts it; returns the new notification's tap intent. */
	private Intent tap(String id, String pageId, String url) {
		// The JSON is built by joining strings, so id, pageId and url must not contain quote
		// characters.
		PushMessage message = new PushMessage();
		message.setAppId("openclass");
		message.setMsg("{\"ID\":\"" + id + "\",\"APPID\":\"openclass\",\"TITLE\":\"标题\",\"DESC\":\"内容\",\"APPMSG\":{\"PAGEID\":\""
				+ pageId + "\",\"URL\":\"" + url + "\"}}");
		Intent intent = new Intent("com.evtanix.openclass.push.action.ACTION_RECEIVER_PUSH").setClassName(app, PushMessageReceiver.class.getName());
		// Clearing first leaves this message's notification as the only one.
		app.getSystemService(NotificationManager.class).cancelAll();
		new PushMessageReceiver().onReceive(app, intent.putExtra("callbackaction", "callbackaction_pushmsg").putExtra("callbackmsg", message));
		List<Notification> all = notifications();
		// Returns null when the receiver posted nothing.
		return all.isEmpty() ? null : shadowOf(all.get(0).contentIntent).getSavedIntent();
	}

	private List<Notification> notifications() {
		// Reads every notification still posted, through Robolectric's NotificationManager shadow.
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
