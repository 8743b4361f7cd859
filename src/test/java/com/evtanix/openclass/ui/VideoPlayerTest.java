/*
 * Drives the video player screen, VideoPlayerActivityWithNoSD, under Robolectric and checks what
 * reaches the android VideoView inside it and how the screen reacts. Each test starts from
 * TestSupport.newProcess, so no PlaybackManager state carries over from an earlier test. The
 * player is opened either through PlaybackManager.playSelectedItem, whose started intent is
 * replayed into an ActivityController, or directly with the extras a downloaded file gets. The
 * tests make the player ready or failing by calling the shadow VideoView's prepared and error
 * listeners by hand. Dialog buttons are clicked and the main looper is then idled so posted work
 * runs.
 */
package com.evtanix.openclass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.receiver.NetworkReceiver;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The video player: stream or local file, gestures, the mobile-data and error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	/**
	 * setUp starts no content server, so this URL is only compared with the recorded video path,
	 * and the listeners are fired by the tests themselves.
	 */
	private static final String URL = "http://localhost/video/lesson1.mp4";

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so its
	 * views exist before the helpers below look them up.
	 */
	private static ActivityController<VideoPlayerActivityWithNoSD> open(Intent intent) {
		return Robolectric.buildActivity(VideoPlayerActivityWithNoSD.class, intent).setup();
	}

	/** Extras as PlaybackManager.playVideo sets them for a downloaded file. */
	private static ActivityController<VideoPlayerActivityWithNoSD> open(Context context, String url) {
		// The "class" extra names the screen that confirming the error dialog opens;
		// playbackErrorShowsMessageByCauseAndConfirmLeaves checks that MainFragmentActivity is
		// started from it.
		return open(new Intent(context, VideoPlayerActivityWithNoSD.class).putExtra("url", url)
				.putExtra("title", "第一课").putExtra("class", MainFragmentActivity.class));
	}

	/** The android VideoView that the Vitamio stand-in plays with. */
	private static ShadowVideoView video(Activity a) {
		// The Vitamio VideoView used here is a FrameLayout whose first child is the android
		// VideoView added in its constructor; that child's shadow records the path and the
		// listeners set on it.
		return shadowOf((android.widget.VideoView) ((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(0));
	}

	/**
	 * Idling after the click runs whatever the button's handler posts to the main looper, such as
	 * resuming playback or finishing the activity.
	 */
	private static void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		// Drops PlaybackManager and the other singletons, so the network, Wi-Fi and ready flags
		// set by one test start unset in the next.
		TestSupport.newProcess();
	}

	@Test
	public void streamedUrlAndLocalFileReachTheVideoViewAndPlay() {
		// This bare activity plays the list screen that calls playSelectedItem; with the network
		// and Wi-Fi flags both true the test expects the player to be started at once, the item's
		// body being the title and its footer the URL.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		PlaybackManager.getInstance().setNetworkConnected(true);
		PlaybackManager.getInstance().setWifiConnected(true);
		ReadStateItem item = new ReadStateItem();
		item.appendBody("第一课");
		item.appendFooter(URL);
		PlaybackManager.getInstance().playSelectedItem(list, item);

		ActivityController<VideoPlayerActivityWithNoSD> c = open(shadowOf(list).getNextStartedActivity());
		ShadowVideoView video = video(c.get());
		assertEquals(URL, video.getVideoPath());
		// Calling onPrepared by hand stands for the media becoming ready; the wrapping VideoView's
		// prepared listener then starts playback, which isPlaying confirms.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(c.get().videoView.isPlaying());
		c.pause().stop().destroy();

		// The second run opens a path under external storage, as for a downloaded file; only the
		// recorded path and playback are checked.
		String path = Environment.getExternalStorageDirectory() + "/openclass/video/lesson2.mp4";
		c = open(list, path);
		video = video(c.get());
		assertEquals(path, video.getVideoPath());
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(c.get().videoView.isPlaying());
		c.pause().stop().destroy();
	}

	/**
	 * A down, a move by pixels upward 100 ms later and an up 50 ms after that, all at x,
	 * dispatched through the activity so its touch handling sees one whole gesture.
	 */
	private static void swipeUp(Activity a, float x, float y, float by) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - by, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - by, 0));
	}

	@Test
	public void rightEdgeSwipeSetsVolumeLeftEdgeBrightnessMiddleNeither() {
		// The outer activity is never set up; it only serves as the Context for the player's
		// intent.
		ActivityController<VideoPlayerActivityWithNoSD> c = open(Robolectric.buildActivity(Activity.class).get(), URL);
		VideoPlayerActivityWithNoSD a = c.get();
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume starts at 1 so a rise can be measured against the stream's maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		DisplayMetrics screen = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(screen);
		float w = screen.widthPixels, h = screen.heightPixels;

		// A swipe at 90% of the width over half the screen height raises the volume by half the
		// maximum: with a maximum of 15, 1 + 15 / 2 = 8. Brightness is untouched, so
		// screenBrightness stays negative, meaning the window follows the system setting.
		swipeUp(a, w * 0.9f, h * 0.9f, h / 2);
		assertEquals(1 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(a.getWindow().getAttributes().screenBrightness < 0);
		View overlay = a.findViewById(R.id.video_gesture_overlay);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The overlay shown by the gesture must be hidden again within 500 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, overlay.getVisibility());

		// A swipe at 10% of the width over a fifth of the height sets the window brightness to 0.7
		// and leaves the volume as the first swipe set it.
		swipeUp(a, w * 0.1f, h * 0.9f, h / 5);
		assertEquals(0.7f, a.getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(1 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A swipe in the middle of the width changes neither brightness nor volume.
		swipeUp(a, w / 2, h * 0.9f, h / 2);
		assertEquals(0.7f, a.getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(1 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		c.pause().stop().destroy();
	}

	@Test
	public void switchToMobileDataPausesAndAsksStayOrExit() {
		ActivityController<VideoPlayerActivityWithNoSD> c = open(Robolectric.buildActivity(Activity.class).get(), URL);
		VideoPlayerActivityWithNoSD a = c.get();
		video(a).getOnPreparedListener().onPrepared(new MediaPlayer());
		// Playing must leave the manifest NetworkReceiver enabled, since a disabled component
		// would not receive the broadcast below.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, a.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(a, NetworkReceiver.class)));
		// Both the ready flag and mobile data are set before the broadcast, so the receiver finds
		// the player ready on mobile data.
		PlaybackManager.getInstance().setReady(true);
		TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);

		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.alert_tips_mobile_network), message(dialog));
		assertFalse(a.videoView.isPlaying());
		// Staying resumes playback; a second broadcast then asks again, and leaving finishes the
		// player.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.videoView.isPlaying());

		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void playbackErrorShowsMessageByCauseAndConfirmLeaves() {
		Activity list = Robolectric.buildActivity(Activity.class).get();
		ActivityController<VideoPlayerActivityWithNoSD> c = open(list, URL);
		VideoPlayerActivityWithNoSD a = c.get();
		// what 1 is MEDIA_ERROR_UNKNOWN and extra -1004 is MEDIA_ERROR_IO; for a streamed URL this
		// shows the HTTP failure message, and true means the error was handled.
		assertTrue(video(a).getOnErrorListener().onError(new MediaPlayer(), 1, -1004));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.video_play_failure_http), message(dialog));
		// what 200 is MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, which gets the unknown-error
		// message in a new dialog.
		video(a).getOnErrorListener().onError(new MediaPlayer(), 200, 0);
		assertEquals(a.getString(R.string.unknown_error), message(ShadowDialog.getLatestDialog()));
		// The first dialog is still confirmed here; this finishes the player and starts the screen
		// named by the "class" extra.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().destroy();

		// The same error codes with a local path give the disk failure message, so the cause shown
		// depends on where the video comes from.
		c = open(list, Environment.getExternalStorageDirectory() + "/openclass/video/lesson2.mp4");
		video(c.get()).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertEquals(c.get().getString(R.string.video_play_failure_disk), message(ShadowDialog.getLatestDialog()));
		c.pause().stop().destroy();
	}
}
