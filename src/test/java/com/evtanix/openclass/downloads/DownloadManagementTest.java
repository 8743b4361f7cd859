/*
 * Tests the download screens on records that look left over from an earlier run. The records are
 * four finished videos in three sections and one paused download of glwz2. All of them are written
 * to the store, the video folder, a partial .tmp file and an .rbd file before the app launches and
 * restores them. The overview shows the queue and the sections with counts and sizes. The queue
 * screen and a section's screen each start, pause, play and delete items. Deletion is checked
 * across every place that keeps state: the files, the store's records, the DownloadManager task
 * count, the section counts and the selection flags of the cached glwz list.
 */
package com.evtanix.openclass.downloads;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.DownloadStore;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.DownloadDetailActivity;
import com.evtanix.openclass.ui.DownloadItemActivity;
import com.evtanix.openclass.ui.DownloadListActivity;
import com.evtanix.openclass.ui.GlwzDownloadActivity;
import com.evtanix.openclass.ui.MainFragmentActivity;
import com.evtanix.openclass.ui.VideoPlayerActivityWithNoSD;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The overview, the queue screen and a section's files, on records of a previous run
 * (log.db and the storage folder) that the app restores at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagementTest {
    private static final long MB = 1024 * 1024;
    /**
     * Only finished files are written whole. glwz2 stays partial, as its .tmp file.
     */
    private static final String[] FILES = { "glwz1.mp4", "glwz3.mp4", "trace1214a.mp4", "ma1.mp4" };
    private DownloadRig rig;
    private ArrayList<ReadStateItem> glwzItems;

    @Before
    public void setUp() throws Exception {
        rig = new DownloadRig();
        // Sizes are chosen so the sections add up simply. glwz is 1 MB + 2 MB = 3.0M, stocktrace
        // is 1.5M and advanced is 0.5M, for 5.0M in all.
        rig.store.saveAlreadyLoad(rig.record("glwz1.mp4", "glwz", "入市第一课", MB));
        rig.store.saveAlreadyLoad(rig.record("glwz3.mp4", "glwz", "止损的学问", 2 * MB));
        rig.store.saveAlreadyLoad(rig.record("trace1214a.mp4", "stocktrace", "周一复盘", 3 * MB / 2));
        rig.store.saveAlreadyLoad(rig.record("ma1.mp4", "advanced", "均线入门", MB / 2));
        // 1000 of 40000 bytes loaded shows as 1000 / 40000 = 2.5% wherever the paused task
        // appears.
        DownloadInfo paused = rig.record("glwz2.mp4", "glwz", "追涨与杀跌", 40000);
        paused.setLoadedSize(1000);
        rig.store.saveCurrentLoad(paused);
        rig.videoDir.mkdirs();
        for (String name : FILES) {
            Files.write(rig.file(name).toPath(), DownloadRig.served(name));
        }
        // The partial file holds exactly the loaded 1000 bytes of the served content, so it agrees
        // with the record.
        Files.write(rig.file("glwz2.mp4.tmp").toPath(), Arrays.copyOf(DownloadRig.served("glwz2.mp4"), 1000));
        DataOutputStream rbd = new DataOutputStream(new FileOutputStream(rig.file("glwz2.rbd")));
        // The first two longs repeat the loaded and total sizes of the paused record.
        rbd.writeLong(1000);
        rbd.writeLong(40000);
        rbd.writeLong(0);
        rbd.close();
        // The records and files must exist before launch, since the app restores them when it
        // starts.
        TestSupport.launch();
        // The glwz list as its screen left it: the first episode downloaded, the second queued.
        glwzItems = new ArrayList<ReadStateItem>(Arrays.asList(
                DownloadRig.item("入市第一课", "http://localhost/video/glwz1.mp4"),
                DownloadRig.item("追涨与杀跌", "http://localhost/video/glwz2.mp4")));
        // Selected marks the downloaded episode and enabled marks the queued one. The deletion
        // tests check that both flags are cleared.
        glwzItems.get(0).setSelected(true);
        glwzItems.get(1).setEnabled(true);
        // Registering this same list object lets the tests read back the flags the app changes on
        // it.
        PlaybackManager.getInstance().getCache().setFirstList(glwzItems);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Button popupButton(int id) {
        return (Button) shadowOf(rig.app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void overviewShowsTheQueueAndEachSectionWithCountAndSize() throws Exception {
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // Only the paused glwz2 is in the queue, so the count is 1.
        assertEquals("正在下载 1个", text(list.getWindow().getDecorView(), R.id.dowonloadingCount));
        assertEquals("已暂停", text(list.getWindow().getDecorView(), R.id.downloadingStatus));
        assertEquals("2.5%", text(list.getWindow().getDecorView(), R.id.downloadingName));
        // The counts come from the finished records only. The paused glwz2 is not counted in its
        // section.
        String[][] sections = { { "股林外传", "2个", "3.0M" }, { "个股追踪", "1个", "1.5M" }, { "学习进阶", "1个", "0.5M" } };
        int[] rows = { R.id.layoutGlwz, R.id.layoutBodyStockTrace, R.id.layoutXxjj };
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewById(rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(sections[i][0], text(row, R.id.sectionTitle));
            assertEquals(sections[i][1], text(row, R.id.sectionCount));
            assertEquals(sections[i][2], text(row, R.id.sectionSize));
        }
        // 5.0M is the sum 1 + 2 + 1.5 + 0.5 MB of finished files.
        assertEquals("已下载5.0M，可用空间16.0M", text(list.getWindow().getDecorView(), R.id.listTotalSize));

        // Live: a progress broadcast of the service redraws the queue row.
        ((DownloadInfo) DownloadManager.getInstance().getFirstTask()).setLoadedSize(20000);
        rig.app.sendBroadcast(new Intent("com.example.communication.RECEIVER").putExtra("type", 1));
        assertTrue(waitFor(() -> "50.0%".equals(text(list.getWindow().getDecorView(), R.id.downloadingName))));
    }

    @Test
    public void pickScreenMarksRestoredDownloadsAndQueuedEpisodes() throws Exception {
        // Without a cached list the pick screen must rebuild its items and mark them from the
        // restored state.
        PlaybackManager.getInstance().getCache().setFirstList(null);
        Robolectric.buildActivity(GlwzDownloadActivity.class).setup();
        assertTrue(waitFor(() -> PlaybackManager.getInstance().getRecentItems() != null));
        for (Object item : PlaybackManager.getInstance().getRecentItems()) {
            assertTrue(((ReadStateItem) item).isEnabled());
        }
        // glwz has two finished records, glwz1 and glwz3.
        assertEquals(2, PlaybackManager.getInstance().getListCache().getGlwzCount());
    }

    @Test
    public void selectAllAndDeleteRemoveFilesRecordsAndFlagsThenTheEmptyStateLeadsHome() throws Exception {
        ReadStateItem advanced = DownloadRig.item("均线入门", "http://localhost/video/ma1.mp4");
        advanced.setSelected(true);
        // The advanced episode is marked selected so its flag must be cleared by the deletion.
        PlaybackManager.getInstance().getCache().setFifthList(new ArrayList<Object>(Arrays.asList(advanced)));
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        list.findViewById(R.id.btnQuotation).performClick();
        // confirm_btn selects all. The delete label then counts 4 finished files plus 1 queued
        // task, which gives 5.
        popupButton(R.id.confirm_btn).performClick();
        assertEquals("删除(5)", popupButton(R.id.cancel_btn).getText().toString());
        popupButton(R.id.cancel_btn).performClick();
        // Deletion waits for the confirmation dialog. Nothing is removed before this click.
        confirm();

        // Deletion finishes in the background, so the files, the records and the flags are polled
        // together.
        assertTrue(waitFor(() -> !rig.file("glwz1.mp4").exists() && !rig.file("ma1.mp4").exists()
                && !rig.file("trace1214a.mp4").exists() && !rig.file("glwz2.rbd").exists()
                && rig.store.getCurrentLoads().isEmpty() && rig.store.getAlreadyLoadsByType("glwz").isEmpty()
                && !glwzItems.get(0).isSelected() && !glwzItems.get(1).isEnabled() && !advanced.isSelected()));
        // The partial download file goes along with its record.
        assertFalse(rig.file("glwz2.mp4.tmp").exists());
        assertTrue(rig.store.getAlreadyLoadsByType("advanced").isEmpty());
        assertEquals(0, DownloadManager.getInstance().getTaskCount());
        DownloadStore store = PlaybackManager.getInstance().getListCache();
        assertEquals(0, store.getGlwzCount() + store.getStockTraceCount() + store.getXxjjCount());

        View visit = list.findViewById(R.id.reload);
        // With nothing left, the empty state's button is shown and leads to the main screen.
        assertEquals(View.VISIBLE, visit.getVisibility());
        visit.performClick();
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionCountsTheItemsOfCheckedRowsAndDeleteNeedsOne() throws Exception {
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        list.findViewById(R.id.btnQuotation).performClick();
        popupButton(R.id.cancel_btn).performClick();
        // Pressing delete with nothing selected shows this message instead of deleting.
        assertEquals("请先选择要删除的内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        list.findViewById(R.id.layoutGlwz).performClick();
        // Clicking a section row selects all its files: glwz has 2.
        assertEquals("删除(2)", popupButton(R.id.cancel_btn).getText().toString());
        popupButton(R.id.confirm_btn).performClick();
        assertEquals("删除(5)", popupButton(R.id.cancel_btn).getText().toString());
        // The select-all button toggles. Its label switches to 取消全选, and a second press clears the
        // selection back to a plain 删除.
        assertEquals("取消全选", popupButton(R.id.confirm_btn).getText().toString());
        popupButton(R.id.confirm_btn).performClick();
        assertEquals("删除", popupButton(R.id.cancel_btn).getText().toString());
        assertEquals("全选", popupButton(R.id.confirm_btn).getText().toString());
        // Only selections changed here, so the files are all still present.
        assertTrue(rig.file("glwz1.mp4").exists());
    }

    @Test
    public void queueScreenStartsPausesAndDeletesTasks() throws Exception {
        DownloadItemActivity queue = Robolectric.buildActivity(DownloadItemActivity.class).setup().get();
        ListView rows = queue.findViewById(R.id.list_element);
        // The adapter builds the row directly. This needs no layout pass to read the paused glwz2
        // task.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("追涨与杀跌", text(row, R.id.course_info_textview));
        assertEquals("已暂停", text(row, R.id.episode_titile));
        assertEquals("2.5%", text(row, R.id.download_status));
        DownloadInfo task = (DownloadInfo) DownloadManager.getInstance().getFirstTask();

        // Starting the task sets its status and asks for the download service with the task
        // attached.
        queue.findViewById(R.id.primary_btn).performClick();
        assertEquals("正在下载", task.getStatus());
        assertTrue(rig.nextServiceStart().hasExtra("intent_download_bean"));
        queue.findViewById(R.id.secondary_btn).performClick();
        assertEquals("已暂停", task.getStatus());

        queue.findViewById(R.id.edit_button).performClick();
        // In edit mode a row click selects the row instead of acting on it.
        DownloadRig.click(rows, 0);
        assertEquals("删除(1)", popupButton(R.id.cancel_btn).getText().toString());
        popupButton(R.id.cancel_btn).performClick();
        confirm();
        assertTrue(waitFor(() -> !rig.file("glwz2.rbd").exists() && !rig.file("glwz2.mp4.tmp").exists()
                && rig.store.getCurrentLoads().isEmpty() && !glwzItems.get(1).isEnabled()));
        assertEquals(0, DownloadManager.getInstance().getTaskCount());
        // The finished glwz records are not touched by a queue deletion.
        assertEquals(2, rig.store.getAlreadyLoadsByType("glwz").size());
    }

    @Test
    public void sectionScreenListsPlaysAndDeletesDownloadedFiles() throws Exception {
        // The type extra picks which section's records the screen lists.
        Intent open = new Intent(rig.app, DownloadDetailActivity.class).putExtra("type", "glwz");
        Activity detail = Robolectric.buildActivity(DownloadDetailActivity.class, open).setup().get();
        ListView rows = detail.findViewById(R.id.list_element);
        // The two rows are glwz1 and glwz3.
        assertEquals(2, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("12-15 08:00:00", text(row, R.id.course_title_textview));
        assertEquals("1.0M", text(row, R.id.course_level_textview));
        assertEquals("入市第一课", text(row, R.id.course_info_textview));
        // The description joins the section name and the episode title with a hyphen.
        assertEquals("股林外传-入市第一课", text(row, R.id.course_desc_textview));

        // Outside edit mode a row click opens the player on the local file.
        DownloadRig.click(rows, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivityWithNoSD.class.getName(), play.getComponent().getClassName());
        // Collapsing doubled slashes lets the path compare equal even if the URL joins parts with
        // an extra slash.
        assertEquals(rig.file("glwz1.mp4").getPath(), play.getStringExtra("url").replace("//", "/"));

        detail.findViewById(R.id.edit_button).performClick();
        popupButton(R.id.confirm_btn).performClick();
        assertEquals("删除(2)", popupButton(R.id.cancel_btn).getText().toString());
        assertEquals("取消全选", popupButton(R.id.confirm_btn).getText().toString());
        popupButton(R.id.confirm_btn).performClick();
        assertEquals("全选", popupButton(R.id.confirm_btn).getText().toString());
        // Row 1 is glwz3, so only that file and its record go, and glwz1 stays.
        DownloadRig.click(rows, 1);
        popupButton(R.id.cancel_btn).performClick();
        confirm();
        assertTrue(waitFor(() -> !rig.file("glwz3.mp4").exists()
                && rig.store.getAlreadyLoadsByType("glwz").size() == 1));
        assertTrue(rig.file("glwz1.mp4").exists());
        assertEquals(1, rows.getCount());
        // Only glwz1's 1.0M is left. This screen's line uses an ASCII comma, unlike the overview's
        // line.
        assertEquals("已下载1.0M,可用空间16.0M", text(detail.getWindow().getDecorView(), R.id.space_info));

        // Once the last row is deleted the edit button and the space line go; a download of the
        // section that finishes later brings them back with its row.
        detail.findViewById(R.id.edit_button).performClick();
        DownloadRig.click(rows, 0);
        popupButton(R.id.cancel_btn).performClick();
        confirm();
        assertTrue(waitFor(() -> rows.getCount() == 0));
        assertEquals(View.GONE, detail.findViewById(R.id.edit_button).getVisibility());
        // The record is put in the list cache before the broadcast, so it is there when the screen
        // redraws on the type-2 broadcast.
        PlaybackManager.getInstance().getListCache().addTask(rig.record("glwz2.mp4", "glwz", "追涨与杀跌", MB));
        rig.app.sendBroadcast(new Intent("com.example.communication.RECEIVER").putExtra("type", 2));
        assertTrue(waitFor(() -> rows.getCount() == 1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_button).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.page_title).getVisibility());
        // The empty-state message hides again once a row is back.
        assertEquals(View.GONE, detail.findViewById(R.id.message).getVisibility());
        assertEquals("已下载1.0M,可用空间16.0M", text(detail.getWindow().getDecorView(), R.id.space_info));
    }
}
