/*
 * Tests the daily trace screen and its download picker. openLoaded builds the trace activity
 * through a controller, kept for pause and resume, and waits for two date groups. Each group lists
 * its videos with the day's article last. Tapping a video starts the player and checks the row.
 * Tapping the article opens WebViewActivity and records its id under "article_everyday". Data
 * older than a minute since PlaybackManager's last time is fetched again on resume; traceFetches
 * counts those fetches in the server's request log. The last test lays out the rows of both
 * screens and checks their names and download tags.
 */
package com.evtanix.openclass.ui;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.ArticleItem;
import com.evtanix.openclass.core.model.TimeText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StockTraceTest extends CourseTestBase {
    /**
     * Kept from openLoaded so a test can pause and resume the same activity.
     */
    private ActivityController<StockTraceActivity> controller;

    private ExpandableListView openLoaded() throws Exception {
        controller = Robolectric.buildActivity(StockTraceActivity.class).setup();
        ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.stock_list);
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2));
        return list;
    }

    private static long traceFetches() {
        // Counts only GETs of the trace list, so other requests in the log don't change the count.
        return ContentServer.requests.stream().filter(r -> r.startsWith("GET /stocktrace.xml")).count();
    }

    @Test
    public void videosGroupedByDateWithTheDaysArticleLast() throws Exception {
        ExpandableListView list = openLoaded();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StockTraceActivity activity = controller.get();

        // Both groups are expanded once loaded, which the flat click positions below rely on.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("2026-12-15", ((TextView) adapter.getGroupView(0, true, null, list)
                .findViewById(R.id.groupview_name)).getText().toString());
        // Group 0 has three children: two videos, then the article at child index 2.
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals("今日大盘回顾", ((ArticleItem) adapter.getChild(0, 0)).getBody());
        assertEquals("银行股的估值修复", ((TimeText) adapter.getChild(0, 2)).getSuffix());
        assertEquals("新能源车产业链梳理", ((TimeText) adapter.getChild(1, 1)).getSuffix());
        // The day's article row, reused for a video without the download tag, keeps none of its look.
        View reused = adapter.getChildView(0, 1, false, adapter.getChildView(0, 2, true, null, list), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.childview_tag)).getText().toString());
        assertNull(reused.findViewById(R.id.childview_line).getBackground());

        // Flat positions count the group header first: 0 is group 0's header, 1 and 2 its videos,
        // 3 its article.
        Shadows.shadowOf(list).performItemClick(1); // group 0's first video
        assertEquals("http://localhost/video/trace1215a.mp4", nextStarted(activity).getStringExtra("url"));
        assertTrue(((ArticleItem) adapter.getChild(0, 0)).isChecked());

        Shadows.shadowOf(list).performItemClick(3); // group 0's article
        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2001", page.getStringExtra("id"));
        assertTrue(((TimeText) adapter.getChild(0, 2)).isRead());
        assertTrue(store().getReadArticleIds("article_everyday").contains("2001"));
    }

    @Test
    public void dataOlderThanAMinuteIsFetchedAgainOnReturn() throws Exception {
        openLoaded();
        ContentServer.requests.clear();

        // Right after a load the data is fresh, so a resume makes no fetch.
        controller.pause().resume();
        assertEquals(0, traceFetches());

        // Moves the last time back 60001 ms, one millisecond past a minute, so the next resume
        // fetches once.
        PlaybackManager.getInstance().setLastTime(System.currentTimeMillis() - 60001);
        controller.pause().resume();
        assertTrue(waitFor(() -> traceFetches() == 1));
    }

    @Test
    public void rowsOfBothScreensShowTheirNamesOnOneLineAndAReadableDownloadTag() throws Exception {
        // The trace screen shows five child rows under its two headers; the picker shows three.
        assertRowsReadable(openLoaded(), 5);
        StockTraceDownloadActivity pick = Robolectric.buildActivity(StockTraceDownloadActivity.class).setup().get();
        ExpandableListView groups = (ExpandableListView) pick.findViewById(R.id.group_list);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 2));
        assertRowsReadable(groups, 3); // videos only, no articles
    }

    /** Each row draws its name on one line right of its tag and image; the 下载 tag's text shows on its background. */
    private static void assertRowsReadable(ExpandableListView list, int rows) throws Exception {
        // Waits until the list has laid out two group headers plus every child row; headers have
        // no name view and are skipped below.
        assertTrue(waitFor(() -> list.getChildCount() == 2 + rows));
        int named = 0;
        int downloadTags = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.childview_name);
            if (name == null) {
                continue;
            }
            named++;
            // The name must have text, a laid-out width and exactly one line.
            assertTrue(name.getText().length() > 0 && name.getWidth() > 0 && name.getLineCount() == 1);
            // The name starts at or right of the image's right edge.
            assertTrue(name.getLeft() >= row.findViewById(R.id.childview_extra_img).getRight());
            TextView tag = (TextView) row.findViewById(R.id.childview_tag);
            if ("下载".equals(tag.getText().toString())) {
                downloadTags++;
                // The tag's text colour is compared with the colour of the line view's background
                // drawn behind it.
                assertTrue(TestSupport.tellApart(tag.getCurrentTextColor(),
                        TestSupport.colourOf(row.findViewById(R.id.childview_line).getBackground())));
            }
        }
        assertEquals(rows, named);
        // Each screen shows exactly two rows tagged for download.
        assertEquals(2, downloadTags);
    }
}
