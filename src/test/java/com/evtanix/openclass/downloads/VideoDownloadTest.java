/*
 * Drives the video download path end to end against a local HTTP server whose requests are logged
 * in ContentServer.requests. A pick screen, or a direct core DownloadManager.requestDownload call,
 * queues a task in the download-package DownloadManager, saves it as a current load and asks
 * Android to start VideoDownloadService with a bean extra. The rig then runs that service. Its
 * SiteFileFetch thread writes name.mp4.tmp and a name.rbd progress record, and the job ends with
 * name.mp4 recorded as downloaded. Two classes are named DownloadManager and two DownloadInfo, so
 * the second of each pair is written with its full name. Tests watch progress through requests,
 * toasts, task statuses and files.
 */
package com.evtanix.openclass.downloads;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.DownloadItemActivity;
import com.evtanix.openclass.ui.GlwzDownloadActivity;
import com.evtanix.openclass.ui.LearnAdvancedDownloadActivity;
import com.evtanix.openclass.ui.StockTraceDownloadActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;

/** Picking episodes, the download service, resume, completion and errors. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private DownloadRig rig;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new rig.
        rig = new DownloadRig();
    }

    /** Opens the glwz pick screen, whose list comes from the content stand-in, and taps a row. */
    private GlwzDownloadActivity pick(int row) throws Exception {
        // The list is filled asynchronously, hence the wait for its three rows. Row 0 queues
        // glwz1.mp4, row 1 glwz2.mp4 and row 2 glwz3.mp4.
        GlwzDownloadActivity pick = Robolectric.buildActivity(GlwzDownloadActivity.class).setup().get();
        ListView list = pick.findViewById(R.id.itemList);
        assertTrue(waitFor(() -> list.getCount() == 3));
        DownloadRig.click(list, row);
        return pick;
    }

    private static DownloadInfo task() {
        // Queue entries are cast to the core model DownloadInfo, the type whose status the tests
        // read.
        return (DownloadInfo) DownloadManager.getInstance().getFirstTask();
    }

    private static Thread fetch() {
        // The fetch runs on a thread named SiteFileFetch. A null result means no live one, so
        // waiting for null waits for a download to stop or fail.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SiteFileFetch") && thread.isAlive()) {
                return thread;
            }
        }
        return null;
    }

    private static void writeRbd(File rbd, long done, long total) throws Exception {
        // mkdirs is needed because a test may write a record before anything has created the video
        // directory.
        rbd.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(rbd));
        // The layout is bytes already written, then total size, then 0. The pause test reads back
        // the first two in this order.
        out.writeLong(done);
        out.writeLong(total);
        out.writeLong(0);
        out.close();
    }

    @Test
    public void pickedEpisodeIsQueuedAndDownloadedWhole() throws Exception {
        // Row 0 is glwz1.mp4, a 6000-byte file.
        pick(0);
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        assertEquals("正在下载", task().getStatus());
        assertEquals("http://localhost/video/glwz1.mp4",
                ((DownloadInfo) rig.store.getCurrentLoads().get(0)).getUrl());
        // peek leaves the start intent queued, so runStartedService can still take it. The bean is
        // the download-package DownloadInfo carried under intent_download_bean.
        com.evtanix.openclass.download.DownloadInfo bean = (com.evtanix.openclass.download.DownloadInfo)
                shadowOf(rig.app).peekNextStartedService().getSerializableExtra("intent_download_bean");
        assertEquals("glwz1.mp4", bean.getFileName());
        assertEquals(rig.videoDir.getPath() + "/", bean.getSavePath());

        rig.runStartedService();
        // The service stopping is taken as the end of the download.
        assertTrue(waitFor(() -> shadowOf(rig.app).getNextStoppedService() != null));
        assertArrayEquals(DownloadRig.served("glwz1.mp4"), Files.readAllBytes(rig.file("glwz1.mp4").toPath()));
        // Even a fresh download sends a Range header, from byte 0.
        assertTrue(ContentServer.requests.contains("GET /video/glwz1.mp4 bytes=0-"));
        // Finishing deletes the progress record and moves the task from the current loads to the
        // downloaded ones, leaving the queue empty.
        assertFalse(rig.file("glwz1.rbd").exists());
        assertEquals(1, rig.store.getAlreadyLoadsByType("glwz").size());
        assertTrue(rig.store.getCurrentLoads().isEmpty());
        assertEquals(0, DownloadManager.getInstance().getTaskCount());
        // 6000 is the size of glwz1.mp4, so the glwz byte total counts this one file. The first
        // recent item becomes selected, the same state a later test gives an item to mark it
        // already downloaded.
        assertEquals(6000, PlaybackManager.getInstance().getListCache().getGlwzBytes());
        assertTrue(((ReadStateItem) PlaybackManager.getInstance().getRecentItems().get(0)).isSelected());
    }

    @Test
    public void taskPausedOnTheQueueScreenResumesWithRangeFromTheBytesWritten() throws Exception {
        // Row 1 is glwz2.mp4, 40000 bytes, large enough to be stopped part way.
        pick(1);
        ListView rows = Robolectric.buildActivity(DownloadItemActivity.class).setup().get()
                .findViewById(R.id.list_element);
        // Row 0 of the queue screen is the only task.
        PlaybackManager manager = PlaybackManager.getInstance();
        // Progress is saved under this lock: holding it stops the fetch after its second chunk.
        synchronized (manager) {
            rig.runStartedService();
            // getLockName gives the class name and hash of the monitor a thread is blocked on, or
            // null when there is none (String.valueOf turns that into "null"). The wait ends once
            // the fetch thread is blocked on this PlaybackManager.
            assertTrue(waitFor(() -> fetch() != null && String.valueOf(ManagementFactory.getThreadMXBean()
                    .getThreadInfo(fetch().getId()).getLockName()).startsWith(PlaybackManager.class.getName())));
            // The pause tap lands while the fetch is blocked, and it takes effect once the lock is
            // released at the end of this block.
            DownloadRig.click(rows, 0);
        }
        assertTrue(waitFor(() -> fetch() == null));
        assertEquals("已暂停", task().getStatus());
        // The record must hold exactly the length of the .tmp file and the real total, so a resume
        // can ask for the rest. A length strictly between 0 and 40000 shows the stop came
        // mid-file.
        long written = rig.file("glwz2.mp4.tmp").length();
        DataInputStream rbd = new DataInputStream(new FileInputStream(rig.file("glwz2.rbd")));
        assertEquals(written, rbd.readLong());
        assertEquals(40000, rbd.readLong());
        rbd.close();
        assertTrue(written > 0 && written < 40000);

        // A second tap on the same row resumes the task and queues a new service start, which is
        // run below.
        DownloadRig.click(rows, 0);
        assertEquals("正在下载", task().getStatus());
        rig.runStartedService();
        assertTrue(waitFor(() -> rig.store.getAlreadyLoadsByType("glwz").size() == 1));
        // The resumed request starts at the written length: if the .tmp holds N bytes, it asks for
        // bytes=N-. The joined file must still equal the served one.
        assertTrue(ContentServer.requests.contains("GET /video/glwz2.mp4 bytes=" + written + "-"));
        assertArrayEquals(DownloadRig.served("glwz2.mp4"), Files.readAllBytes(rig.file("glwz2.mp4").toPath()));
    }

    @Test
    public void stockTraceAndAdvancedPickScreensQueueTheirEpisodes() throws Exception {
        // This episode is recorded as downloaded before the screen opens.
        rig.store.saveAlreadyLoad(rig.record("trace1214a.mp4", "stocktrace", "周末消息面解读", 4000));
        StockTraceDownloadActivity trace = Robolectric.buildActivity(StockTraceDownloadActivity.class).setup().get();
        ExpandableListView groups = trace.findViewById(R.id.group_list);
        // The adapter is set only once the day lists have loaded, so the test waits for it.
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null));
        ArrayList<ArrayList<ReadStateItem>> days = PlaybackManager.getInstance().getDownloadedItems();
        // The saved record shows as a selected row in the second day group. The first group's
        // first row is not selected.
        assertTrue(days.get(1).get(0).isSelected());
        assertFalse(days.get(0).get(0).isSelected());
        // Flat position 1 is the first child of group 0, since position 0 is that group's header.
        // The task URL below shows this row is trace1215a.mp4. A null view is passed.
        groups.performItemClick(null, 1, 1);
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        // A queued row is enabled, while a refused request leaves its item disabled.
        assertTrue(days.get(0).get(0).isEnabled());

        DownloadItem episode = new DownloadItem();
        episode.appendBody("均线入门");
        episode.appendFooter("http://localhost/video/ma1.mp4");
        episode.setLink("均线入门");
        // The advanced pick screen shows the cache's fifth list, so this hand-made episode is its
        // only row.
        PlaybackManager.getInstance().getCache().setFifthList(new ArrayList<Object>(Arrays.asList(episode)));
        ListView episodes = Robolectric.buildActivity(LearnAdvancedDownloadActivity.class).setup().get()
                .findViewById(R.id.episodeList);
        DownloadRig.click(episodes, 0);
        assertTrue(episode.isEnabled());
        // Tasks keep queue order: the trace task first and the advanced one second, each typed by
        // its subject.
        List<DownloadInfo> tasks = DownloadManager.getInstance().getAllTasks();
        assertEquals("http://localhost/video/trace1215a.mp4", tasks.get(0).getUrl());
        assertEquals("stocktrace", tasks.get(0).getType());
        assertEquals("advanced", tasks.get(1).getType());
        assertEquals("均线入门", tasks.get(1).getName());
    }

    @Test
    public void entryAndDevelopDownloadsRecordedTwiceAreKeptOnceInXxjj() {
        for (String subject : new String[] { "entry", "develop" }) {
            // Each subject's record is 1000 bytes and is recorded twice.
            DownloadInfo done = rig.record(subject + ".mp4", subject, "均线入门", 1000);
            com.evtanix.openclass.core.DownloadManager.getInstance().recordDownload(done);
            com.evtanix.openclass.core.DownloadManager.getInstance().recordDownload(done);
        }
        // Both subjects count in the xxjj totals, and each repeat is ignored: 2 records and 2 ×
        // 1000 = 2000 bytes, not 4 and 4000.
        assertEquals(2, PlaybackManager.getInstance().getListCache().getXxjjCount());
        assertEquals(2000, PlaybackManager.getInstance().getListCache().getXxjjBytes());
    }

    @Test
    public void httpErrorShowsTheToastAndStopsTheTask() throws Exception {
        // A partial download longer than the file now served: the server answers 416.
        writeRbd(rig.file("glwz1.rbd"), 7000, 9000);
        pick(0);
        rig.runStartedService();
        assertTrue(waitFor(() -> "连接失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        // The saved offset goes into the Range header as it is.
        assertTrue(ContentServer.requests.contains("GET /video/glwz1.mp4 bytes=7000-"));
        assertTrue(waitFor(() -> fetch() == null));
        assertEquals("已暂停", task().getStatus());
        // On this failure the progress record is kept and no final file appears, so the offset
        // survives for a later try.
        assertTrue(rig.file("glwz1.rbd").exists());
        assertFalse(rig.file("glwz1.mp4").exists());
    }

    @Test
    public void requestChecksNetworkWifiAndStorageBeforeQueueing() throws Exception {
        // The screen is built without tapping, so requestDownload can be called directly with it
        // as the context.
        GlwzDownloadActivity pick = Robolectric.buildActivity(GlwzDownloadActivity.class).setup().get();
        // The first episode is taken from the recent list once that has loaded.
        assertTrue(waitFor(() -> PlaybackManager.getInstance().getRecentItems() != null));
        ReadStateItem first = (ReadStateItem) PlaybackManager.getInstance().getRecentItems().get(0);
        PlaybackManager manager = PlaybackManager.getInstance();
        com.evtanix.openclass.core.DownloadManager downloads = com.evtanix.openclass.core.DownloadManager.getInstance();

        // The checks run in the order network, Wi-Fi, storage. Each case below restores the
        // earlier condition, so only the next check can fail, and each failure returns false with
        // its own message.
        manager.setNetworkConnected(false);
        assertFalse(downloads.requestDownload(first, pick, 0));
        assertEquals(pick.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
        manager.setNetworkConnected(true);
        manager.setWifiConnected(false);
        assertFalse(downloads.requestDownload(first, pick, 0));
        // Without Wi-Fi the answer is a dialog, not a toast.
        assertEquals(pick.getString(R.string.download_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        manager.setWifiConnected(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(downloads.requestDownload(first, pick, 0));
        assertEquals(pick.getString(R.string.sd_error_msg), ShadowToast.getTextOfLatestToast());
        // After three refusals nothing has been queued: the item stays disabled, there is no task
        // and no service start.
        assertFalse(first.isEnabled());
        assertEquals(0, DownloadManager.getInstance().getTaskCount());
        assertNull(shadowOf(rig.app).peekNextStartedService());

        TestSupport.mountStorage();
        // A repeat request for a queued item, and one for a selected item, still return true but
        // only show a message. The task count stays 1.
        assertTrue(downloads.requestDownload(first, pick, 0));
        assertTrue(downloads.requestDownload(first, pick, 0));
        assertEquals("已在下载列表！", ShadowToast.getTextOfLatestToast());
        first.setSelected(true);
        assertTrue(downloads.requestDownload(first, pick, 0));
        assertEquals("文件已下载！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DownloadManager.getInstance().getTaskCount());
    }

    @Test
    public void serviceChecksFreeSpaceAndTheSizeProbe() throws Exception {
        // One free block of 4096 bytes is less than glwz1's 6000 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 1, 1);
        GlwzDownloadActivity pick = pick(0);
        rig.runStartedService();
        assertTrue(waitFor(() -> "SD卡内存不足！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已暂停", task().getStatus());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
        // Space is restored before a second request, this time for a URL the server does not have.
        com.evtanix.openclass.core.DownloadManager.getInstance().requestDownload(
                DownloadRig.item("不存在的视频", "http://localhost/video/missing.mp4"), pick, 0);
        rig.runStartedService();
        assertTrue(waitFor(() -> "连接失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        // The second task sits at index 1; the first is still paused from the space check.
        assertEquals("已暂停", ((DownloadInfo) DownloadManager.getInstance().getAllTasks().get(1)).getStatus());
        // No GET for any video is made by either task: the space check stopped the first and the
        // failed size probe the second.
        assertFalse(ContentServer.requests.stream().anyMatch(r -> r.startsWith("GET /video/")));
    }

    @Test
    public void resumeRecordDecidesWhatIsFetched() throws Exception {
        // A whole file already in place is only checked by size, then recorded as downloaded.
        rig.videoDir.mkdirs();
        // These are exactly the 6000 served bytes.
        Files.write(rig.file("glwz1.mp4").toPath(), DownloadRig.served("glwz1.mp4"));
        pick(0);
        rig.runStartedService();
        assertTrue(waitFor(() -> rig.store.getAlreadyLoadsByType("glwz").size() == 1));
        // Both sizes are the 6000 bytes of the file found in place.
        DownloadInfo done = (DownloadInfo) PlaybackManager.getInstance().getListCache().getGlwzList().get(0);
        assertEquals(6000, done.getTotalSize());
        assertEquals(6000, done.getLoadedSize());
        assertFalse(ContentServer.requests.stream().anyMatch(r -> r.startsWith("GET /video/glwz1.mp4")));

        // A record whose size no longer matches the server's starts again from byte 0.
        writeRbd(rig.file("glwz3.rbd"), 100, 9999);
        Files.write(rig.file("glwz3.mp4.tmp").toPath(), new byte[100]);
        pick(2);
        rig.runStartedService();
        // Two downloaded records by now: glwz1 from above, and glwz3.
        assertTrue(waitFor(() -> rig.store.getAlreadyLoadsByType("glwz").size() == 2));
        // Both a request from the saved offset 100 and one from byte 0 are made. The result is
        // still the whole file.
        assertTrue(ContentServer.requests.contains("GET /video/glwz3.mp4 bytes=100-"));
        assertTrue(ContentServer.requests.contains("GET /video/glwz3.mp4 bytes=0-"));
        assertArrayEquals(DownloadRig.served("glwz3.mp4"), Files.readAllBytes(rig.file("glwz3.mp4").toPath()));

        // A record already at its total is dropped, and the file fetched again from byte 0.
        writeRbd(rig.file("glwz2.rbd"), 100, 100);
        pick(1);
        rig.runStartedService();
        assertTrue(waitFor(() -> rig.store.getAlreadyLoadsByType("glwz").size() == 3));
        assertTrue(ContentServer.requests.contains("GET /video/glwz2.mp4 bytes=0-"));
        assertArrayEquals(DownloadRig.served("glwz2.mp4"), Files.readAllBytes(rig.file("glwz2.mp4").toPath()));
    }

    @Test
    public void resumeAnsweredWithTheWholeFileStartsAgain() throws Exception {
        writeRbd(rig.file("glwz2.rbd"), 100, 40000);
        Files.write(rig.file("glwz2.mp4.tmp").toPath(), new byte[100]);
        // The server answers the next Range request with the whole file, so the 100 bytes already
        // in the .tmp must be thrown away. Appending would give 100 + 40000 = 40100 bytes, not the
        // 40000 compared below.
        ContentServer.ignoreNextRange = true;
        pick(1);
        rig.runStartedService();
        assertTrue(waitFor(() -> rig.store.getAlreadyLoadsByType("glwz").size() == 1));
        assertArrayEquals(DownloadRig.served("glwz2.mp4"), Files.readAllBytes(rig.file("glwz2.mp4").toPath()));
    }
}
