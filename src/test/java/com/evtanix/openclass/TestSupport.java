package com.evtanix.openclass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.evtanix.openclass.ui.LogoActivity;
import com.evtanix.openclass.ui.MainFragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Set-up shared by the tests: a fresh process state, the stand-in servers, network and storage. */
public final class TestSupport {
    private static final String[][] SINGLETONS = {
            { "com.evtanix.openclass.core.PlaybackManager", "instance" },
            { "com.evtanix.openclass.core.ReadStateManager", "manager" },
            { "com.evtanix.openclass.core.DownloadManager", "instance" },
            { "com.evtanix.openclass.core.storage.LocalRecordStore", "instance" },
            { "com.evtanix.openclass.download.DownloadManager", "instance" } };

    /** Drops the app's process-wide singletons, as a new process starts without them. */
    public static void newProcess() throws Exception {
        for (String[] singleton : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The content stand-in on port 80, where the string resources point. */
    public static void startContentServer() throws Exception {
        ContentServer.start(80, "stubs/content");
    }

    /** A new process on Wi-Fi with mounted storage and the content stand-in, its log empty. */
    public static void newProcessOnWifi() throws Exception {
        newProcess();
        startContentServer();
        ContentServer.requests.clear();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        mountStorage();
    }

    /** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1 for no network. */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Starts the app as the launcher does and returns the main screen that the splash opens.
     * The splash must have finished on the way.
     */
    public static MainFragmentActivity launch() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(logo);
        if (!waitFor(() -> shadow.peekNextStartedActivity() != null) || !logo.isFinishing()) {
            throw new AssertionError("the splash did not open the main screen");
        }
        return Robolectric.buildActivity(MainFragmentActivity.class, shadow.getNextStartedActivity())
                .setup().get();
    }

    /** Runs the main looper, its clock going on, until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The colour of a plain placeholder: a colour, or an image of one colour. */
    public static int colourOf(Drawable drawable) {
        return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                : ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /** Whether one colour can be seen on the other: their channels differ by more than 200 in all. */
    public static boolean tellApart(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) > 200;
    }
}
