/*
 * Tests the app-download flow: the main screen's download button starts DownloadApkService with a
 * URL, the service saves the file, opens the package installer and sends a count request to the
 * content server. It also covers refusing a second download and recovering from a restart without
 * an intent or a failed download. It covers the install receiver pinging only for its partner
 * package. Each test starts in a new process state on Wi-Fi, with the content server's request log
 * emptied.
 */
package com.evtanix.openclass.core.service;

import static com.evtanix.openclass.TestSupport.launch;
import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.receiver.PackageInstallReceiver;
import com.evtanix.openclass.ui.MainFragmentActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcessOnWifi();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadPageFetchesTheAppOpensTheInstallerAndPings() throws Exception {
        MainFragmentActivity main = launch();
        // findButton returns null when no button has this text, so the click would throw and fail
        // the test.
        findButton(main.getWindow().getDecorView(), "前往下载").performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Started services are read in order. Entries that are not DownloadApkService are skipped
        // until it is found.
        while (!DownloadApkService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService(); // the push service, started at launch
        }
        assertEquals("http://download.vendor.example/index/download/id/10", start.getStringExtra("url"));

        // startCommand(0, 1) delivers the intent as the system would, with no flags and start ID
        // 1.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "thsvideo/hexin.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/index/download/id/10").toPath()),
                Files.readAllBytes(apk.toPath()));
        // The server logs each request as a line. This one waits for the download-count request.
        assertTrue(waitFor(() -> ContentServer.requests.contains("GET /count?type=dc -")));
    }

    @Test
    public void secondStartWhileDownloadingIsRefused() throws Exception {
        PlaybackManager.getInstance().updateNetworkState(app);
        // The restricted flag is set up front, which makes the service treat a download as already
        // in progress.
        PlaybackManager.getInstance().setRestricted(true);
        Intent start = new Intent(app, DownloadApkService.class).putExtra("url",
                "http://download.vendor.example/index/download/id/10");
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.init_isDownloading_error), ShadowToast.getTextOfLatestToast());
        // Gives a wrongly started download time to reach the server before the log is checked.
        Thread.sleep(300);
        assertTrue(ContentServer.requests.isEmpty());
    }

    @Test
    public void failedOrRestartedDownloadLeavesTheNextOneFree() throws Exception {
        PlaybackManager.getInstance().updateNetworkState(app);
        // The system's restart of the killed service brings no intent.
        DownloadApkService restarted = Robolectric.buildService(DownloadApkService.class).create().get();
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        Intent start = new Intent(app, DownloadApkService.class).putExtra("url",
                "http://download.vendor.example/index/download/id/11");
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create()
                .startCommand(0, 1).get();
        // The download of id/11 ends with the service stopping itself. No installer is opened
        // afterwards.
        assertTrue(waitFor(() -> shadowOf(service).isStoppedBySelf()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // playback is allowed again afterwards.
        assertTrue(PlaybackManager.checkPlayable(app));
    }

    @Test
    public void partnerInstallPingsAndOtherPackagesDoNot() throws Exception {
        launch();
        // Clears requests made during launch, so only requests caused by the install broadcasts
        // are counted.
        ContentServer.requests.clear();
        installed("com.example.other");
        installed("com.evtanix.plat.android");
        assertTrue(ContentServer.requests.toString(), waitFor(() -> ContentServer.requests.contains("GET /count?type=ic -")));
        // Exactly one request means the other package caused none, and the partner's install
        // pinged once.
        assertEquals(1, ContentServer.requests.size());
    }

    /** The system's broadcast, addressed to the receiver: Robolectric drops the manifest's data scheme. */
    private void installed(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClassName(app, PackageInstallReceiver.class.getName()));
    }

    /**
     * Searches depth-first in child order and returns the first button whose text matches exactly,
     * or null.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
