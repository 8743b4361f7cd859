/*
 * Builds the common starting point of the download tests, plus small helpers around it. The
 * constructor sizes external storage and gives the playback and read-state singletons one record
 * store, so the store a test reads is the one the app writes to. The helpers make records and list
 * clicks. They take the next start of VideoDownloadService off Robolectric's started-service queue
 * and run it. They also map file names to paths under the video directory, or to the bytes a
 * finished download is compared with.
 */
package com.evtanix.openclass.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.service.VideoDownloadService;
import com.evtanix.openclass.core.storage.LocalRecordStore;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;


/** Set-up of the download tests: a new process on Wi-Fi with 16 MiB free on mounted storage. */
final class DownloadRig {
    final Application app;
    final LocalRecordStore store;
    final File videoDir;

    DownloadRig() throws Exception {
        TestSupport.newProcessOnWifi();
        app = RuntimeEnvironment.getApplication();
        // Robolectric's StatFs uses 4096-byte blocks, so 4096 available blocks give 4096 × 4096 =
        // 16,777,216 bytes. Tests that need a nearly full card register fewer blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
        videoDir = new File(Environment.getExternalStorageDirectory(), "openclass/video");
        // As LogoActivity does at start-up.
        store = LocalRecordStore.getInstance(app);
        // Both managers get this same instance, so what they save shows up in the queries the
        // tests make through the store field.
        ReadStateManager.getInstance().setRecordStore(store);
        PlaybackManager.getInstance().setRecordStore(store);
    }

    /**
     * The body text is used as both title and body. Callers put the video URL in the footer.
     */
    static ReadStateItem item(String body, String footer) {
        ReadStateItem item = new ReadStateItem();
        item.appendTitle(body);
        item.appendBody(body);
        item.appendFooter(footer);
        return item;
    }

    /** A record as requestDownload and recordDownload write it. */
    DownloadInfo record(String name, String subject, String title, long total) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://localhost/video/" + name);
        info.setFileName(name);
        // The path keeps a trailing slash, the same form the service bean's save path is asserted
        // to have.
        info.setPath(videoDir.getPath() + "/");
        info.setTitle(title);
        info.setName(title);
        info.setType(subject);
        info.setTime("12-15 08:00:00");
        info.setTotalSize(total);
        info.setStatus("等待中");
        return info;
    }

    static void click(ListView list, int position) {
        // The item id is the position too. getChildAt counts only the rows laid out, so position
        // must be one of the rows currently attached.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The next start of the download service that the app asked Android for (others skipped). */
    Intent nextServiceStart() {
        Intent start;
        do {
            // Each call removes one intent from the queue, so starts of other services such as
            // PushService are consumed here. The result is null once the queue is empty.
            start = shadowOf(app).getNextStartedService();
        } while (start != null && !start.getComponent().getClassName().equals(VideoDownloadService.class.getName()));
        return start;
    }

    /** Runs that start as Android would: a new service, then its start command. */
    VideoDownloadService runStartedService() {
        // Starts with flags 0 and start id 1. If no start was queued, the service is built with a
        // null intent.
        return Robolectric.buildService(VideoDownloadService.class, nextServiceStart()).create()
                .startCommand(0, 1).get();
    }

    File file(String name) {
        return new File(videoDir, name);
    }

    static byte[] served(String name) throws Exception {
        // The path is relative to the working directory. Tests compare a finished download byte
        // for byte against these bytes.
        return Files.readAllBytes(new File("stubs/content/video", name).toPath());
    }
}
