/*
 * Drives the push test screen's buttons, the boot broadcast and the heartbeat alarm against a
 * local PushServer, then checks what the server recorded: bound UIDs, tags, heartbeats and
 * feedback. setUp clears the CommunicationManager singleton so each test builds a fresh connection
 * stack. Services that MethodReceiver asks to start are created by hand through runStartedService.
 * Work runs on other threads, so every check polls through await, which keeps idling the main
 * looper until the server or the callback log shows the result.
 */
package com.evtanix.android.pushservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.common.net.Session;
import com.evtanix.android.common.net.StuffBaseStruct;
import com.evtanix.android.push.R;
import com.evtanix.android.push.test.TestActivity;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import push.PushServer;

/** The push test screen's buttons against the stand-in push server, through MethodReceiver and PushService. */
@RunWith(RobolectricTestRunner.class)
public class PushSessionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushServer server;
	/**
	 * Set by runStartedService. It stays null when a test destroys the service itself, so tearDown
	 * skips it then.
	 */
	private ServiceController<PushService> service;
	private TestActivity screen;

	@Before
	public void setUp() throws Exception {
		server = new PushServer(PushServer.PORT);
		// Without this reset, a CommunicationManager left over from an earlier test would keep its
		// old connection and clients.
		ReflectionHelpers.setStaticField(CommunicationManager.class, "instance", null);
		screen = Robolectric.setupActivity(TestActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		// The server is closed even when no service was started, so every test frees the port for
		// the next one.
		server.close();
	}

	@Test
	public void startButtonEndsWithTheClientBoundOnTheServer() throws Exception {
		startAndBind();
		assertEquals(Set.of("abc"), server.tags(TestActivity.THS_APP_ID));
		assertTrue(logged("onConnectedPushServer"));
		// A message for an app that no client here bound is dropped, not thrown on.
		StuffBaseStruct other = new StuffBaseStruct();
		// App 57 has no client bound here. The call must return normally, and the test passes only
		// if it does not throw.
		other.setContent("{\"ID\":\"9\",\"APPID\":\"57\"}");
		CommunicationManager.getInstance().getmClientManager().handlePushMessage(other);
	}

	@Test
	public void tagBindAndUnbindButtonsReachTheServerAndCallBack() throws Exception {
		startAndBind();
		click(R.id.addTag);
		// Both the server-side tag and the callback's log line are required. The server can record
		// the tag before the callback runs.
		await(() -> server.tags("56").contains("12") && logged("增加TAG成功"));
		click(R.id.deltag);
		await(() -> !server.tags("56").contains("12") && logged("删除TAG成功"));
		// The bind after a reconnect sends the client's own tags: the deleted ones stay deleted.
		Session firstSession = CommunicationManager.getInstance().getmConnectionManager().getmSession();
		reconnect();
		// After the reconnect the tags are back to only the client's own, so "12" added and
		// deleted earlier does not return.
		assertEquals(Set.of("abc"), server.tags("56"));
		assertNotEquals(firstSession.getSessionId(), CommunicationManager.getInstance().getmConnectionManager().getmSession().getSessionId());
		click(R.id.unbind);
		await(() -> server.uids("56").isEmpty());
		click(R.id.bind);
		await(() -> server.uids("56").equals(Set.of("1234")));
	}

	@Test
	public void bootBroadcastBindsTheCachedClientAgain() throws Exception {
		startAndBind();
		// Destroying the service and clearing the singleton stand for a killed process. The server
		// must see the UID go before the boot broadcast is tested.
		service.destroy();
		service = null;
		ReflectionHelpers.setStaticField(CommunicationManager.class, "instance", null);
		await(() -> server.uids("56").isEmpty());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast alone only asks for the service. Creating it here is what lets the cached
		// client connect and bind again.
		runStartedService();
		await(() -> server.uids("56").equals(Set.of("1234")));
	}

	@Test
	public void heartbeatAlarmSendsTheCachedFeedbackAndReconnects() throws Exception {
		startAndBind();
		PushManager.feedBack(app, "56", "7", "1234", "PR");
		File cached = new File(app.getCacheDir(), "push/pushcount.txt");
		// The feedback is first written to this cache file. Waiting for it to be non-empty makes
		// sure the alarm has something to send.
		await(() -> cached.length() > 0);
		markServiceRunning();
		// Counted before the alarm fires, so the check below needs at least one new heartbeat.
		int beats = server.heartbeats();

		fireHeartbeatAlarm();
		await(() -> server.heartbeats() > beats && server.feedback().size() == 1);
		assertEquals("7", server.feedback().get(0).get("PUSHID"));
		assertEquals("PR", server.feedback().get(0).get("TYPE"));

		// The run ends with a reconnect to show the connection still binds after the feedback was
		// sent.
		reconnect();
	}

	private void startAndBind() throws InterruptedException {
		click(R.id.start);
		runStartedService();
		await(() -> server.uids("56").equals(Set.of("1234")));
	}

	/** Drops the connection; the next heartbeat alarm connects and binds again. */
	private void reconnect() throws InterruptedException {
		// This must come before the alarm fires. Without a running PushService entry,
		// MethodReceiver does not beat and the reconnect never happens.
		markServiceRunning();
		server.dropClients();
		// Waiting for the session to drop makes the alarm find no session, so it connects anew
		// instead of beating on the dead one.
		await(() -> !CommunicationManager.getInstance().getmConnectionManager().isSessionExist());
		fireHeartbeatAlarm();
		await(() -> server.uids("56").equals(Set.of("1234")));
	}

	/** MethodReceiver beats only while it sees its own PushService running. */
	private void markServiceRunning() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PushService.class);
		// Only this one service is listed as running, so any other running services the shadow
		// held are replaced.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Idling runs the work the click posted to the main thread before the test goes on.
		shadowOf(getMainLooper()).idle();
	}

	/** Creates the PushService that MethodReceiver asked for, as the system would. */
	private void runStartedService() {
		// Runs the posted work that requests the service start, so the started intent is present
		// before it is read.
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		// Clearing the list makes the next call see only services that were started later.
		shadowOf(app).clearStartedServices();
		service = Robolectric.buildService(PushService.class, started).create();
	}

	private void fireHeartbeatAlarm() {
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// This takes whichever alarm is scheduled next. It assumes the heartbeat alarm is the only
		// one pending.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
	}

	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("PushCallbackReceiver").stream().anyMatch(l -> l.msg.contains(text));
	}

	/** Polls (running the main looper) until done, for at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms sleep bound the wait at about 10 s, plus the time spent idling.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a timeout fails the test instead of passing quietly.
		assertTrue(done.getAsBoolean());
	}
}
