/*
 * Tests the advanced course screens: the chapter list and a chapter's detail with article and
 * video tabs. openChapter builds the chapter list, waits for three chapters, taps one and returns
 * the intent that tap started; openDetail builds the detail activity from that intent. The first
 * two chapters come from a fetched category list. The third is built locally and holds only
 * videos. Article taps are recorded under "article_advanced" and video taps under "advanced". The
 * last test serves only videos.xml, so the categories fetch fails; it then restores the normal
 * server and retries.
 */
package com.evtanix.openclass.ui;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.Resource;
import com.evtanix.openclass.core.model.DownloadItem;

import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.model.ItemGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LearnAdvancedTest extends CourseTestBase {
    /**
     * Set by each openChapter call, so a test can tap more rows of the same list after opening a
     * detail.
     */
    private LearnAdvancedActivity chapters;

    /** The chapter list as the advanced tile opens it; returns the intent a tap on the row opens. */
    private Intent openChapter(int position) throws Exception {
        chapters = Robolectric.buildActivity(LearnAdvancedActivity.class).setup().get();
        ListView list = (ListView) chapters.findViewById(R.id.chapterList);
        // The adapter is null until the first fetch is in, so it is checked before the count.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        Shadows.shadowOf(list).performItemClick(position);
        return nextStarted(chapters);
    }

    private static LearnAdvancedSecondaryActivity openDetail(Intent intent) {
        return Robolectric.buildActivity(LearnAdvancedSecondaryActivity.class, intent).setup().get();
    }

    @Test
    public void chaptersShownWithTheFirstLocalGroupMarked() throws Exception {
        Intent detail = openChapter(1);
        ListView list = (ListView) chapters.findViewById(R.id.chapterList);

        assertEquals("第1章", text(list.getAdapter(), 0, R.id.episode_index));
        assertEquals("均线入门", text(list.getAdapter(), 0, R.id.episode_name));
        assertEquals("K线形态", text(list.getAdapter(), 1, R.id.episode_name));
        // The third chapter's label carries an extra note after the chapter number that the first
        // two lack.
        assertEquals("第3章 (此章后为原有经典版教程)", text(list.getAdapter(), 2, R.id.episode_index));
        assertEquals("量价关系", text(list.getAdapter(), 2, R.id.episode_name));
        assertEquals(LearnAdvancedSecondaryActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's index travels as the "position" extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(1, detail.getIntExtra("position", -1));
    }

    @Test
    public void chapterShowsArticleAndVideoTabsThatOpenPageAndPlayer() throws Exception {
        LearnAdvancedSecondaryActivity detail = openDetail(openChapter(0));
        // Both tab lists get their adapters only after the chapter's fetch, so the test waits for
        // both.
        assertTrue(waitFor(() -> detail.entryList.getAdapter() != null && detail.developList.getAdapter() != null));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.tab_boxlist_container).getVisibility());
        assertEquals("第2节", text(detail.entryList.getAdapter(), 1, R.id.episode_index));
        assertEquals("均线的买卖信号", text(detail.entryList.getAdapter(), 1, R.id.episode_name));
        // The chapter's fetched video, then the one of the video course under its name.
        assertEquals("均线的用法", text(detail.developList.getAdapter(), 0, R.id.episode_name));
        assertEquals("均线的画法", text(detail.developList.getAdapter(), 1, R.id.episode_name));

        Shadows.shadowOf(detail.entryList).performItemClick(0);
        Intent page = nextStarted(detail);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // An article tap opens the page screen with the article's id and title, marks the row read
        // and stores the id.
        assertEquals("1001", page.getStringExtra("id"));
        assertEquals("什么是均线", page.getStringExtra("title"));
        assertTrue(((Resource) detail.entryList.getAdapter().getItem(0)).isRead());
        assertTrue(store().getReadArticleIds("article_advanced").contains("1001"));

        // Switches to the video tab before tapping it. Row 1 is the video-course entry, so its url
        // is the one checked and recorded.
        detail.findViewById(R.id.develop_tab).performClick();
        Shadows.shadowOf(detail.developList).performItemClick(1);
        Intent player = nextStarted(detail);
        assertEquals("http://localhost/video/ma1.mp4", player.getStringExtra("url"));
        assertTrue(((DownloadItem) detail.developList.getAdapter().getItem(1)).isChecked());
        assertTrue(store().getReadVideoUrls("advanced").contains("http://localhost/video/ma1.mp4"));
    }

    @Test
    public void tabBarHiddenWhenOneListIsEmpty() throws Exception {
        // A chapter without articles: only its videos show.
        LearnAdvancedSecondaryActivity fetched = openDetail(openChapter(1));
        assertTrue(waitFor(() -> fetched.developList.getAdapter() != null));
        assertEquals(View.GONE, fetched.findViewById(R.id.tab_boxlist_container).getVisibility());
        assertEquals(View.VISIBLE, fetched.developList.getVisibility());
        assertEquals("常见的K线形态", text(fetched.developList.getAdapter(), 0, R.id.episode_name));

        // The locally built chapter holds only videos, shown without a fetch.
        Shadows.shadowOf((ListView) chapters.findViewById(R.id.chapterList)).performItemClick(2);
        // No wait here: the built chapter's two videos are in the adapter as soon as setup
        // returns.
        LearnAdvancedSecondaryActivity built = openDetail(nextStarted(chapters));
        assertEquals(View.GONE, built.findViewById(R.id.tab_boxlist_container).getVisibility());
        assertEquals(2, built.developList.getAdapter().getCount());
    }

    @Test
    public void failedCategoriesShowTheErrorBoxAndRetryBuildsAllChapters() throws Exception {
        // Only videos.xml is copied, so the categories request finds nothing. COPY_ATTRIBUTES
        // keeps the file's modification time, so the video course served here matches the one the
        // retry later gets unchanged.
        Path onlyVideos = Files.createTempDirectory("content");
        Files.copy(Paths.get("stubs/content/videos.xml"), onlyVideos.resolve("videos.xml"),
                StandardCopyOption.COPY_ATTRIBUTES);
        ContentServer.stop();
        // Port 80, so the app's localhost URLs reach this server.
        ContentServer.start(80, onlyVideos.toString());
        LearnAdvancedActivity activity;
        try {
            activity = Robolectric.buildActivity(LearnAdvancedActivity.class).setup().get();
            // Both replies in: the error box for the categories, the video course cached.
            assertTrue(waitFor(() -> activity.findViewById(R.id.reload).getVisibility() == View.VISIBLE
                    && PlaybackManager.getInstance().getHistoryItems() != null));
        } finally {
            // The temporary server is stopped and the normal one restarted in finally, even if the
            // wait above fails.
            ContentServer.stop();
            TestSupport.startContentServer();
        }

        openChapter(0); // opened again, only the categories are fetched

        // The retry gets the video course again unchanged; the chapters still get their videos.
        activity.findViewById(R.id.reload).performClick();
        ListView list = (ListView) activity.findViewById(R.id.chapterList);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // After a successful retry the error box is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reload).getVisibility());
        // The locally built third chapter still gets both of its videos after the retry.
        assertEquals(2, ((ItemGroup) list.getAdapter().getItem(2)).getItems().size());
    }
}
