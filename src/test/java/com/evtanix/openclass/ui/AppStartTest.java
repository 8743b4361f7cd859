/*
 * Starts the app through TestSupport.launch and checks what the main screen shows and does.
 * Records saved in LocalRecordStore before launch come back as a queued task and a downloaded
 * list. PushService is started, and the pager has two pages with a network and one without.
 * Further tests cover the ad-config version gate, the tile badges and the screens the tiles open,
 * the dot drawn for each pager page, the launch limit on badges, the exit dialog on back, the
 * about screen and the short-message button. assertOpens pops Robolectric's started-activity
 * queue, so its calls must follow the order of the taps.
 */
package com.evtanix.openclass.ui;

import static com.evtanix.openclass.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.pushservice.PushService;
import com.evtanix.openclass.R;
import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.DownloadStore;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.storage.LocalRecordStore;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.parse.AdVersionGate;
import com.evtanix.openclass.ui.parser.XmlParser;

import java.io.ByteArrayInputStream;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.newProcessOnWifi();
    }

    /** Also the README's start: prints the texts that the main screen shows. */
    @Test
    public void launchRestoresRecordsFetchesAdConfigAndOpensMainScreen() throws Exception {
        LocalRecordStore store = LocalRecordStore.getInstance(RuntimeEnvironment.getApplication());
        // Saved before launch, so the start-up restore finds one current glwz record and one
        // finished one.
        store.saveCurrentLoad(record("http://localhost/video/q.mp4", "glwz"));
        store.saveAlreadyLoad(record("http://localhost/video/d.mp4", "glwz"));

        MainFragmentActivity main = launch();

        // The first service started is PushService.
        assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // The current load becomes the one queued task, and the finished one the single glwz
        // entry.
        assertEquals(1, DownloadManager.getInstance().getTaskCount());
        DownloadStore downloaded = PlaybackManager.getInstance().getListCache();
        assertEquals(1, downloaded.getGlwzList().size());
        assertTrue(PlaybackManager.getInstance().getCache().isDownloadEnabled());
        // Two pages with a network; the offline test below expects one.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        List<String> texts = new ArrayList<String>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Main screen: " + texts);
        // These are the labels of the three tiles.
        assertTrue(texts.containsAll(List.of("个股追踪", "股林外传", "学习进阶")));
    }

    @Test
    public void launchWithoutNetworkStillOpensMainScreenWithoutDownloadPage() throws Exception {
        TestSupport.setNetwork(-1);
        MainFragmentActivity main = launch();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void adConfigMatchesOnlyThisAppsVersion() {
        // Built but not created; it only supplies the context the gate takes.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).get();
        // One matching version among several is enough, while 1.0.1 on its own does not match.
        assertTrue(adGate(activity, "<config><version>0.9</version><version>1.0</version></config>"));
        assertFalse(adGate(activity, "<config><version>1.0.1</version></config>"));
    }

    private static boolean adGate(AboutActivity activity, String xml) {
        AdVersionGate gate = new AdVersionGate(activity);
        // The gate receives the parse events and keeps the result for isAdMatched.
        XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), gate);
        return gate.isAdMatched();
    }

    @Test
    public void tilesShowBadgesOnFirstLaunchesAndOpenTheirScreens() throws Exception {
        MainFragmentActivity main = launch();
        View trace = main.findViewById(R.id.tab_trace);
        // On a first launch the trace and advanced tiles show a badge and the glwz tile does not.
        assertEquals(View.VISIBLE, trace.findViewById(R.id.view_red_badge).getVisibility());
        assertEquals(View.INVISIBLE,
                main.findViewById(R.id.tab_glwz).findViewById(R.id.view_red_badge).getVisibility());
        assertEquals(View.VISIBLE,
                main.findViewById(R.id.tab_advanced).findViewById(R.id.view_red_badge).getVisibility());

        ImageView traceIcon = (ImageView) trace.findViewById(R.id.imgview_main_tab_icon);
        // colourOf and tellApart check that the icon can be told apart from the badge, and the
        // download-list icon from its parent's background.
        assertTrue(TestSupport.tellApart(TestSupport.colourOf(traceIcon.getDrawable()),
                TestSupport.colourOf(trace.findViewById(R.id.view_red_badge).getBackground())));
        ImageView downloadList = (ImageView) main.findViewById(R.id.imgview_download_list);
        assertTrue(TestSupport.tellApart(TestSupport.colourOf(downloadList.getDrawable()),
                TestSupport.colourOf(((View) downloadList.getParent()).getBackground())));

        trace.performClick();
        // Tapping a tile hides its badge.
        assertEquals(View.INVISIBLE, trace.findViewById(R.id.view_red_badge).getVisibility());
        // Each assertOpens takes the next started activity, so taps and checks must alternate in
        // this order.
        assertOpens(main, StockTraceActivity.class);
        main.findViewById(R.id.tab_glwz).performClick();
        assertOpens(main, GlwzActivity.class);
        main.findViewById(R.id.tab_advanced).performClick();
        assertOpens(main, LearnAdvancedActivity.class);
        main.findViewById(R.id.imgview_download_list).performClick();
        assertOpens(main, DownloadListActivity.class);
        main.findViewById(R.id.imgview_about).performClick();
        assertOpens(main, AboutActivity.class);

        // The short-message page opens its screen when tapped.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The first pager child is the short-message page.
        pager.getChildAt(0).performClick();
        assertOpens(main, ShortMessageActivity.class);
    }

    @Test
    public void pagerDrawsADotPerPageThatFollowsTheCurrentPage() throws Exception {
        MainFragmentActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // A ViewPager keeps only a few pages attached, so five pages check that a dot is drawn for
        // every page, not only the attached ones.
        pager.setAdapter(new FragmentPagerAdapter(main.getSupportFragmentManager()) { // more pages than stay attached
            public int getCount() { return 5; }
            public Fragment getItem(int position) { return new FragmentShortMessage(); }
        });
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page, false);
            // The bitmap takes the pager's laid-out size, which must be non-zero for createBitmap.
            Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
            pager.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            // Five rects per draw, one dot per page; only the current page's dot is white.
            assertEquals(5, drawn.getRectPaintHistoryCount());
            for (int dot = 0; dot < 5; dot++) {
                assertEquals(dot == page, Color.WHITE == drawn.getDrawnRect(dot).paint.getColor());
            }
        }
    }

    @Test
    public void badgesStopAfterThreeLaunches() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three launches are counted before this one. On the launch that follows, the trace
            // badge stays hidden.
            PlaybackManager.incrementAndCheckLimit(RuntimeEnvironment.getApplication());
        }
        MainFragmentActivity main = launch();
        assertEquals(View.INVISIBLE,
                main.findViewById(R.id.tab_trace).findViewById(R.id.view_red_badge).getVisibility());
    }

    @Test
    public void backKeyAsksBeforeExiting() throws Exception {
        MainFragmentActivity main = launch();
        // The back key is consumed and opens a confirm dialog instead of closing the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> !dialog.isShowing()));
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button finishes the activity, which may happen after the click returns,
        // hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(main::isFinishing));
    }

    @Test
    public void aboutShowsTitleAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.title_view)).getText().toString());
        about.findViewById(R.id.back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void shortMessageSendsRecentItemOrAsksForRefresh() {
        ShortMessageActivity screen = Robolectric.buildActivity(ShortMessageActivity.class).setup().get();
        String text = ((TextView) screen.findViewById(R.id.txtview_short_msg)).getText().toString();
        // With no recent items the default short-message text is shown, and the button only shows
        // a refresh tip.
        assertTrue(text, text.contains(screen.getString(R.string.short_message_fuxing_default)));
        screen.findViewById(R.id.bt_short_msg).performClick();
        assertEquals(screen.getString(R.string.xxjj_refresh_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ReadStateItem item = new ReadStateItem();
        item.appendBody("第一集");
        item.appendFooter("http://localhost/video/a.mp4");
        ArrayList<ReadStateItem> recent = new ArrayList<ReadStateItem>();
        recent.add(item);
        // One recent item with a URL footer goes into the first list. The network state is then
        // read from the screen before the second tap.
        PlaybackManager.getInstance().getCache().setFirstList(recent);
        PlaybackManager.getInstance().updateNetworkState(screen);
        screen.findViewById(R.id.bt_short_msg).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivityWithNoSD.class.getName(), player.getComponent().getClassName());
        // The player receives the item's footer as its url extra.
        assertEquals("http://localhost/video/a.mp4", player.getStringExtra("url"));
    }

    private static DownloadInfo record(String videoUrl, String subject) {
        // Only URL, title and subject are set, which is all the restore at launch is given.
        DownloadInfo info = new DownloadInfo();
        info.setUrl(videoUrl);
        info.setTitle("第一集");
        info.setType(subject);
        return info;
    }

    private static void assertOpens(MainFragmentActivity main, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Subtrees that are INVISIBLE or GONE are skipped whole, so only texts a user could see
        // are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
