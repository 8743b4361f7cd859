/*
 * Tests the episode list screen. openLoaded builds the activity and waits until the list adapter
 * holds the three episodes fetched from ContentServer. A tap starts the player activity with the
 * episode's url and title. It also records the url in the store under "glwz", which the adapter
 * then draws in the read colour. Read records kept in the store survive a new process. A failed
 * fetch shows the error box, and its retry fetches the list again.
 */
package com.evtanix.openclass.ui;

import static com.evtanix.openclass.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.ReadStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class GlwzListTest extends CourseTestBase {
    /**
     * The first episode's url: it is both the player's "url" extra and the key of the read record.
     */
    private static final String FIRST_URL = "http://localhost/video/glwz1.mp4";

    private static ListView list(GlwzActivity activity) {
        return (ListView) activity.findViewById(R.id.itemList);
    }

    private static GlwzActivity openLoaded() throws Exception {
        GlwzActivity activity = Robolectric.buildActivity(GlwzActivity.class).setup().get();
        // waitFor returns false if the count never reaches three, which fails the test here rather
        // than later.
        assertTrue(waitFor(() -> list(activity).getAdapter().getCount() == 3));
        return activity;
    }

    private static boolean errorShown(GlwzActivity activity) {
        return activity.findViewById(R.id.reload).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShownAndTapPlaysAndMarksRead() throws Exception {
        GlwzActivity activity = openLoaded();
        ListView list = list(activity);
        assertEquals("第1集 入市第一课", text(list.getAdapter(), 0, R.id.download_item_lesson));
        assertEquals("股林外传：入市第一课", text(list.getAdapter(), 0, R.id.download_item_title));

        Shadows.shadowOf(list).performItemClick(0);

        Intent player = nextStarted(activity);
        assertEquals(VideoPlayerActivityWithNoSD.class.getName(), player.getComponent().getClassName());
        assertEquals(FIRST_URL, player.getStringExtra("url"));
        assertEquals("股林外传：入市第一课", player.getStringExtra("title"));
        assertTrue(store().getReadVideoUrls("glwz").contains(FIRST_URL));
        // A read row's lesson text takes the content_write colour. A fresh row view from the
        // adapter shows what a redraw would show.
        int readColour = activity.getResources().getColor(R.color.content_write);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(readColour, ((TextView) row.findViewById(R.id.download_item_lesson)).getCurrentTextColor());
    }

    @Test
    public void readStateSurvivesARestart() throws Exception {
        // The read record is written before the restart. After newProcess the store is handed to
        // ReadStateManager again, as startApp does, so the list has to take the read state from
        // the stored record.
        store().insertVideoRecord("glwz", FIRST_URL);
        TestSupport.newProcess();
        ReadStateManager.getInstance().setRecordStore(store());

        ListView list = list(openLoaded());

        // Only the recorded first episode is checked; the second stays unchecked.
        assertTrue(((ReadStateItem) list.getAdapter().getItem(0)).isChecked());
        assertFalse(((ReadStateItem) list.getAdapter().getItem(1)).isChecked());
    }

    @Test
    public void failedFetchShowsErrorBoxAndRetryFetchesAgain() throws Exception {
        // With the server stopped, the first fetch fails. It is restarted in finally, so later
        // tests have a server even if an assertion here fails.
        ContentServer.stop();
        GlwzActivity activity;
        try {
            activity = Robolectric.buildActivity(GlwzActivity.class).setup().get();
            assertTrue(waitFor(() -> errorShown(activity)));
            // The failed fetch leaves the list empty.
            assertEquals(0, list(activity).getAdapter().getCount());
        } finally {
            TestSupport.startContentServer();
        }

        // The retry fetches again, fills the three rows and hides the error box.
        activity.findViewById(R.id.reload).performClick();
        assertTrue(waitFor(() -> list(activity).getAdapter().getCount() == 3));
        assertFalse(errorShown(activity));

        // The same list again (unchanged Last-Modified): what is shown stays.
        ContentServer.requests.clear();
        activity.findViewById(R.id.reload).performClick();
        // Waits for exactly one request and the progress dialog to close, so the count below is
        // read after the second fetch has finished.
        assertTrue(waitFor(() -> ContentServer.requests.size() == 1 && !activity.progressDialog.isShowing()));
        assertEquals(3, list(activity).getAdapter().getCount());
    }
}
