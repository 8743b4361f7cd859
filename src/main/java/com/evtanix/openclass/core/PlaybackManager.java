/*
 * Process-wide singleton that turns list taps into video playback and holds the network flags,
 * cached lists and listeners that other code shares. The tap handlers look up an item in the
 * ReadStateCache lists. A selected item is played from its downloaded file through playVideo; any
 * other item is streamed by URL, straight away on Wi-Fi, after a confirm dialog on mobile data, or
 * not at all (only a toast) when offline. fetchAsync starts HttpFetchTask, which calls
 * handleResponse under the cache lock and posts the FetchResult to the caller's Handler. Download
 * work goes to two DownloadManager classes: the download-package one supplies tasks and lists, and
 * the core one acts on them.
 */
package com.evtanix.openclass.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.BaseItem;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.receiver.NetworkReceiver;
import com.evtanix.openclass.core.receiver.ProgressListener;
import com.evtanix.openclass.core.storage.LocalRecordStore;
import com.evtanix.openclass.ui.VideoPlayerActivityWithNoSD;
import com.evtanix.openclass.ui.parser.StreamParser;
import com.evtanix.openclass.ui.parser.XmlParser;
import com.evtanix.openclass.util.FileUtil;
import com.evtanix.openclass.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.helpers.DefaultHandler;

public final class PlaybackManager {

    /**
     * Created lazily by getInstance; release empties the object but keeps this reference, so later
     * getInstance calls return the same emptied instance.
     */
    private static PlaybackManager instance = null;
    /**
     * Package-private so HttpFetchTask can lock on it and check which lists are loaded; it also
     * holds the path-to-Last-Modified map that isModified reads and writes.
     */
    ReadStateCache cache = null;
    /**
     * Store that findTask and getTask search by type code and URL or item code to locate
     * downloaded files for playVideo.
     */
    private DownloadStore listCache = null;
    private LocalRecordStore recordStore = null;
    private String sourceName = null;
    /**
     * When true, checkPlayable refuses with the init_isDownloading_error toast before it looks at
     * the network.
     */
    private boolean restricted = false;
    private String cachePath = null;
    /**
     * Format string with one %s that saveRecordToServer fills with the record; set it through
     * setRecordUrlTemplate before any save.
     */
    private String recordUrlTemplate = null;
    private String sessionId = null;

    /**
     * Shows the dialog only when the context is an Activity that is not finishing; for any other
     * context the dialog is returned without being shown, so callers must not assume it is
     * visible.
     */
    public static ProgressDialog createCancelableDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * Same as createCancelableDialog except that back-key cancel is off, so the dialog stays up
     * until dismissDialog or cancel is called.
     */
    public static ProgressDialog createProgressDialog(Context context,
            String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Logs the overall download count and then at most one type-specific path. Both develop and
     * entry log the shared xxjj count plus their own count, and an unknown type logs only the
     * overall count. A null activity or type logs nothing.
     */
    public static void recordDownloadEvent(Activity activity, String type) {
        if (activity == null || type == null) return;

        MobclickAgent.onEvent(activity, "download_count_all");

        if ("stocktrace".equals(type)) {
            MobclickAgent.onEvent(activity, "download_count_trace");
        } else if ("glwz".equals(type)) {
            MobclickAgent.onEvent(activity, "download_count_glwz");
        } else if ("develop".equals(type)) {
            MobclickAgent.onEvent(activity, "download_count_xxjj");
            MobclickAgent.onEvent(activity, "download_count_xxjj_develop");
        } else if ("entry".equals(type)) {
            MobclickAgent.onEvent(activity, "download_count_xxjj");
            MobclickAgent.onEvent(activity, "download_count_xxjj_base");
        }
    }

    /**
     * Maps a content type to the code used for read records. Case 4 takes the note of a BaseItem,
     * which may itself be null. Types 1, 5, 6 and any other unlisted type give null, and
     * playItemByType then neither streams nor shows a toast.
     */
    private static String getItemCode(int contentType, ReadStateItem item) {
        String itemCode = null;

        switch (contentType) {
            case 0:
                itemCode = "glwz";
                break;
            case 2:
                itemCode = "entry";
                break;
            case 3:
                itemCode = "develop";
                break;
            case 4:
                if (item instanceof BaseItem) {
                    itemCode = ((BaseItem) item).getNote();
                    break;
                }
                // 非 BaseItem 时按进阶处理
            case 7:
                itemCode = "advanced";
                break;
            default:
                break;
        }
        return itemCode;
    }

    /**
     * Uses cancel rather than dismiss, so any OnCancelListener set on the dialog runs as well;
     * null is ignored.
     */
    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Hands the item to the core DownloadManager with content type 7; a null activity returns
     * false without calling it.
     */
    public static boolean tryPlay(Activity activity, ReadStateItem item) {
        if (activity == null) {
            return false;
        } else {
            return DownloadManager.getInstance().requestDownload(item, activity, 7);
        }
    }

    /**
     * 移除超时消息消息，但如果在移除消息之前超时消息已经发出，移除无效的
     *
     * @param handler Handler对象
     * @param timeout 延迟时间
     */
    public static void scheduleTimeout(Handler handler, long timeout) {
        handler.removeMessages(9);
        // Message 10 follows after timeout ms in place of the removed 9, so the handler sees 10
        // rather than the fetch timeout.
        sendDelayedMessage(handler, timeout, 10);
    }

    /**
     * A null handler sends nothing.
     */
    public static void sendDelayedMessage(Handler handler, long timeout, int what) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, timeout);
        }
    }

    /**
     * A network that is still connecting counts as available. Unlike updateNetworkState, this
     * reads the live state and leaves the stored flags unchanged.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) connectivity).getActiveNetworkInfo();
        if (info != null) {
            return info.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Sends the record by formatting it into recordUrlTemplate and issuing a GET. The body is read
     * into a buffer sized by available() and is not used. Any exception, including the
     * NullPointerException from formatting a null template, is logged and swallowed.
     */
    public static void saveRecordToServer(String record) {
        InputStream stream;

        if (record != null) {
            try {
                String url = String.format(
                        getInstance().recordUrlTemplate, record);

                stream = fetchStream(url);
                if (stream != null) {
                    byte[] data = new byte[stream.available()];
                    stream.read(data);
                    stream.close();
                }
            } catch (Exception e) {
                Log.e("MiddlewareProxy", "保存记录到服务器出现异常", e);
            }
        }
    }

    /**
     * Returns null when the URL is malformed or opening throws IOException. Connect and read
     * timeouts are 4 seconds each, well under the 8-second timeout message that HttpFetchTask
     * schedules. Opening does not connect, so network errors surface later in handleResponse.
     */
    public static HttpURLConnection openConnection(String url) {
        URL urlExample;
        HttpURLConnection conn;

        conn = null;
        try {
            urlExample = new URL(url);
            conn = (HttpURLConnection) urlExample.openConnection();
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            conn.setDoInput(true);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            return conn;
        }
        return conn;
    }


    /**
     * 获取null值代表查询没有返回或者有异常发生
     *
     * @param url url
     * @return InputStream stream
     */
    private static InputStream fetchStream(String url) {
        InputStream stream;

        // Uses Apache HttpClient rather than HttpURLConnection. On a 200 the entity stream is
        // returned and the client is left open for the caller to read; on any other status or
        // exception the client is shut down and null is returned.
        HttpGet httpRequest = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httpRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                stream = entity.getContent();
                return stream;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpclient.getConnectionManager().shutdown();
        return null;
    }

    /**
     * Grants at most three times in all, counting in openclass_sp under key_mflt. A stored 0, 1 or
     * 2 is raised by one and true is returned; 3 or more returns false and writes nothing. With a
     * null context the count starts at 0 and is never saved, so every such call returns true.
     */
    public static boolean incrementAndCheckLimit(Context context) {
        boolean granted = false;
        SharedPreferences prefs;
        int times = 0;
        if (context != null) {
            prefs = context.getSharedPreferences("openclass_sp", Context.MODE_PRIVATE);
            if (prefs != null) {
                times = prefs.getInt("key_mflt", 0);
            }
        }

        if (times < 3) {
            times++;
            granted = true;

            if (context != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("openclass_sp",
                        Context.MODE_PRIVATE).edit();
                editor.putInt("key_mflt", times);
                editor.commit();
            }
        }

        return granted;
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }

        return instance;
    }

    /**
     * Both calls go to the download-package DownloadManager: threads are stopped first, then every
     * task is paused.
     */
    public static void pauseAllDownloads() {
        com.evtanix.openclass.download.DownloadManager.getInstance().stopAllThreads();
        com.evtanix.openclass.download.DownloadManager.getInstance().pauseAll();
    }

    /**
     * Read on each tap to choose between streaming, the confirm dialog and the offline toast;
     * wifiConnected matters only while networkConnected is true.
     */
    private boolean networkConnected;
    private boolean wifiConnected;
    private ComponentName networkReceiverComponent;
    private boolean ready;
    private long lastTime;
    /**
     * Used by resumeAllDownloads as the context for startNextDownload.
     */
    private Activity currentActivity;
    private Class currentClass;
    private Intent intent;
    /**
     * Raw list of ProgressListener. addReceiver does not check for duplicates, so a listener added
     * twice is notified twice; removeReceiver drops only the first match.
     */
    private ArrayList receivers;

    private PlaybackManager() {
        networkConnected = false;
        wifiConnected = false;
        networkReceiverComponent = null;
        ready = false;
        lastTime = 0L;
        currentActivity = null;
        currentClass = null;
        intent = null;
        receivers = new ArrayList();
        cache = new ReadStateCache();
        listCache = new DownloadStore();
    }

    /**
     * 通知监听器当前网络状态：1 wifi，2 非wifi，3 无网络
     */
    public final void notifyReceivers() {
        // Uses the stored flags, so call updateNetworkState first if fresh values are needed.
        // Listeners must not add or remove receivers inside onProgress, or the iterator throws
        // ConcurrentModificationException.
        for (Iterator iterator = this.receivers.iterator(); iterator.hasNext(); ) {
            ProgressListener progressListener = (ProgressListener) iterator.next();
            if (this.networkConnected) {
                if (this.wifiConnected) {
                    progressListener.onProgress(1);
                } else {
                    progressListener.onProgress(2);
                }
            } else {
                progressListener.onProgress(3);
            }
        }
    }

    public final void fetchAsync(int interface_id, String source, Handler handler, Object cachee) {
        // Starts a new thread on every call. interface_id chooses which cached lists HttpFetchTask
        // checks, and cachee is the SAX or JSON handler that handleResponse parses with.
        new Thread(new HttpFetchTask(this, handler, source, interface_id, cachee)).start();
    }

    /**
     * indexes[0] is the row; for type 4, indexes[1] is the position inside the nested list at that
     * row. Types 0, 2 and 3, and the outer index of type 4, call get with no range check, so
     * callers must pass a row that lies within the list.
     */
    public final void playItemByType(Activity activity, int contentType, int... indexes) {
        ReadStateItem item;
        if (activity == null) {
            return;
        }

        item = null;
        // 对应列表为空时 item 保持为 null
        switch (contentType) {
            case 0:
                if (cache.getFirstList() != null) {
                    item = (ReadStateItem) cache.getFirstList().get(indexes[0]);
                }
                break;
            case 2:
                if (cache.getStockList() != null) {
                    item = (ReadStateItem) cache.getStockList().get(indexes[0]);
                }
                break;
            case 3:
                if (cache.getGlwzList() != null) {
                    item = (ReadStateItem) cache.getGlwzList().get(indexes[0]);
                }
                break;
            case 4:
                if (cache.getXxjjList() != null
                        && cache.getXxjjList().get(indexes[0]) != null
                        && ((ArrayList) cache.getXxjjList().get(indexes[0])).size()
                        > indexes[1]) {
                    item = (ReadStateItem) ((ArrayList) cache.getXxjjList().get(indexes[0])).get(
                            indexes[1]);
                    break;
                }
            // When the type 4 check fails, control falls into default and item stays null.
            default:
                break;
        }

        // An item without an http URL in its footer is dropped before any analytics event is
        // logged.
        if (!hasValidUrl(item)) {
            return;
        }

        recordClickEvent(activity, contentType);
        // Example: type 2 logs click_xxjj_item and gets item code entry and type code xxjj; type 4
        // logs click_trace_item, takes its item code from the note and gets type code stocktrace.
        String itemCode = getItemCode(contentType, item);

        // A selected item is played from the download that listCache finds by type code and footer
        // URL. If the lookup returns null, playVideo shows nothing, but the item is still marked
        // checked and recorded as read.
        if (item.isSelected()) {
            String typeCode = getTypeCode(contentType);
            DownloadInfo downloadInfo = getInstance().listCache.findTask(
                    typeCode, item.getFooter()
            );
            playVideo(downloadInfo, activity);
            item.markChecked();
            ReadStateManager.getInstance().addReadRecord(itemCode, item.getFooter());
        } else if (itemCode != null) {
            // Streaming needs a non-null itemCode. Wi-Fi opens the player directly, and mobile
            // data asks first through showMobileDataDialog.
            if (networkConnected) {
                if (wifiConnected) {
                    openVideoPlayer(activity, item, itemCode);
                } else {
                    showMobileDataDialog(activity, item, itemCode);
                }
            } else if (!networkConnected) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.not_network));
            } else {
                ToastUtil.show(activity, "未知错误!activity:" + activity
                        + ", type:" + contentType + ", position:" + indexes[0]);
            }
        }
    }

    /**
     * Maps a content type to the download-store category that findTask searches. Types 2 and 3
     * share xxjj, and unlisted types give null.
     */
    private static String getTypeCode(int contentType) {
        String typeCode = null;

        switch (contentType) {
            case 0:
                typeCode = "glwz";
                break;
            case 2:
                typeCode = "xxjj";
                break;
            case 3:
                typeCode = "xxjj";
                break;
            case 4:
                typeCode = "stocktrace";
                break;
            case 7:
                typeCode = "advanced";
                break;
            default:
                break;
        }

        return typeCode;
    }

    /**
     * Types 2, 3 and 7 share one event, and any other unlisted type logs nothing.
     */
    private static void recordClickEvent(Activity activity, int contentType) {
        switch (contentType) {
            case 0:
                MobclickAgent.onEvent(activity, "click_glwz_item");
                break;
            case 2:
            case 3:
            case 7:
                MobclickAgent.onEvent(activity, "click_xxjj_item");
                break;
            case 4:
                MobclickAgent.onEvent(activity, "click_trace_item");
                break;
            default:
                break;
        }
    }

    /**
     * Package-private so NotWifiPlayListener can call it once the user agrees. The read record and
     * checked mark are set before launch, and the player receives the remote footer URL, the body
     * text as title and the calling Activity class under "class".
     */
    static void openVideoPlayer(Activity activity, ReadStateItem item, String itemCode) {
        ReadStateManager.getInstance().addReadRecord(itemCode, item.getFooter());
        item.markChecked();

        Intent intent = new Intent(activity, VideoPlayerActivityWithNoSD.class);
        intent.putExtra("url", item.getFooter());
        intent.putExtra("title", item.getBody());
        intent.putExtra("class", activity.getClass());
        activity.startActivity(intent);
    }

    /**
     * Yes goes to NotWifiPlayListener, which dismisses, logs and opens the player; No goes to
     * NotWifiCancelListener, which only dismisses and logs.
     */
    private void showMobileDataDialog(final Activity activity, final ReadStateItem item,
            final String itemCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.not_wifi_tips)
                .setPositiveButton(R.string.yes, new NotWifiPlayListener(this, activity, item, itemCode))
                .setNegativeButton(R.string.no, new NotWifiCancelListener(this, activity))
                .create().show();
    }

    /**
     * Plays a download chosen from the list screen by item code and type. If no matching task is
     * found, nothing happens, and the analytics event is not logged either.
     */
    public final void playListItem(int contentType, String itemCode, Activity activity) {
        DownloadInfo downloadInfo;
        if (activity == null) {
            return;
        }

        downloadInfo = listCache.getTask(itemCode, contentType);
        if (downloadInfo != null) {
            MobclickAgent.onEvent(activity, "click_list_play_video");
            playVideo(downloadInfo, activity);
        }
    }

    /**
     * Looks up the item the same way as playItemByType, then passes it, null when its list is not
     * loaded, together with the content type to the core DownloadManager and returns that call's
     * answer.
     */
    public final boolean tryPlayItem(Activity activity, int contentType, int... indexes) {
        ReadStateItem item;

        if (activity == null) {
            return false;
        } else {
            item = null;
            // 对应列表为空时 item 保持为 null
            switch (contentType) {
                case 0:
                    if (cache.getFirstList() != null) {
                        item = (ReadStateItem) cache.getFirstList().get(indexes[0]);
                    }
                    break;
                case 2:
                    if (cache.getStockList() != null) {
                        item = (ReadStateItem) cache.getStockList().get(indexes[0]);
                    }
                    break;
                case 3:
                    if (cache.getGlwzList() != null) {
                        item = (ReadStateItem) cache.getGlwzList().get(indexes[0]);
                    }
                    break;
                case 4:
                    if (cache.getXxjjList() != null
                            && cache.getXxjjList().get(indexes[0]) != null
                            && ((ArrayList) cache.getXxjjList().get(indexes[0])).size()
                            > indexes[1]) {
                        item = (ReadStateItem) ((ArrayList) cache.getXxjjList().get(indexes[0]))
                                .get(indexes[1]);
                        break;
                    }
                default:
                    break;
            }

            return DownloadManager.getInstance().requestDownload(item, activity, contentType);
        }
    }

    /**
     * Tap path for an item the caller already holds, always handled as type 7. getItemCode(7) is
     * always advanced, so itemCode is never null here and the offline branch can show the toast
     * directly.
     */
    public final void playSelectedItem(Activity activity, ReadStateItem item) {
        if (activity == null) {
            return;
        }

        if (!hasValidUrl(item)) {
            return;
        }

        recordClickEvent(activity, 7);
        String itemCode = getItemCode(7, item);

        if (item.isSelected()) {
            String typeCode = getTypeCode(7);
            DownloadInfo downloadInfo = PlaybackManager.getInstance().listCache.findTask(
                    typeCode, item.getFooter());
            playVideo(downloadInfo, activity);
            item.markChecked();
            ReadStateManager.getInstance().addReadRecord(itemCode, item.getFooter());
        } else if (itemCode != null) {
            if (networkConnected) {
                if (wifiConnected) {
                    openVideoPlayer(activity, item, itemCode);
                } else {
                    showMobileDataDialog(activity, item, itemCode);
                }
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.not_network));
            }
        }
    }

    /**
     * Accepts any footer that contains "http" anywhere, so both http and https URLs pass; a null
     * item or footer gives false.
     */
    private static boolean hasValidUrl(ReadStateItem item) {
        return item != null && item.getFooter() != null && item.getFooter().contains("http");
    }

    /**
     * Turns the NetworkReceiver component on or off without killing the app. The ComponentName is
     * created on first use and reused afterwards, and a null context does nothing.
     */
    public final void setNetworkReceiverEnabled(Context context, boolean enable) {
        if (context != null) {
            ComponentName comp = null;
            if (NetworkReceiver.class == NetworkReceiver.class) {
                if (networkReceiverComponent == null) {
                    networkReceiverComponent = new ComponentName(context,
                            NetworkReceiver.class);
                }
                comp = networkReceiverComponent;
            }
            if (comp != null) {
                PackageManager pm = context.getPackageManager();
                if (enable) {
                    pm.setComponentEnabledSetting(comp,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else {
                    pm.setComponentEnabledSetting(comp,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        }
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * A position past the end leaves downloadInfo null. updateStatus still gets null and
     * startNextDownload still runs.
     */
    public final void toggleDownload(Activity activity, int position) {
        List<DownloadInfo> list;
        DownloadInfo downloadInfo;
        if (activity == null || position < 0) {
            return;
        }

        downloadInfo = null;
        // position indexes the download-package task list; the guard keeps get within bounds.
        list = com.evtanix.openclass.download.DownloadManager.getInstance().getAllTasks();
        if (list != null && position >= 0 && position < list.size()) {
            downloadInfo = list.get(position);
        }

        // updateStatus runs before startNextDownload, so the next waiting task is looked up after
        // this task's status has changed.
        DownloadManager.getInstance().updateStatus(downloadInfo);
        startNextDownload(activity);
    }

    public final void setIntent(Intent param) {
        intent = param;
    }

    public final void setRecordStore(LocalRecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public final void addReceiver(ProgressListener receiver) {
        receivers.add(receiver);
    }

    public final void setCurrentClass(Class clazz) {
        currentClass = clazz;
    }

    public final void setRecordUrlTemplate(String template) {
        recordUrlTemplate = template;
    }

    /**
     * Synchronized so that progress from several callers is saved one at a time.
     */
    public final synchronized void saveProgress(String url, long loaded, long total) {
        ReadStateManager.getInstance().updateProgress(url, loaded, total);
    }

    public final void setReady(boolean state) {
        ready = state;
    }

    /**
     * 解析服务器返回的数据，状态：0 成功，1 未修改，2 解析结果为空，3 IO异常或服务器出错
     */
    final FetchResult handleResponse(boolean force, HttpURLConnection connection, Object parser) {
        FetchResult result = null;
        try {
            int responseCode = connection.getResponseCode();
            Log.i("MiddlewareProxy", "http code:" + responseCode);
            // With force set, the response is parsed whatever its code; on a 200, isModified still
            // runs first and stores the new time. Without force, a 200 with a changed
            // Last-Modified parses, and an unchanged time gives 1. A non-200 response gives 3 when
            // its time differs from the stored one (which also stores it) and 1 otherwise.
            // Example: a 200 whose time equals the stored value, with force false, gives status 1
            // and no parse.
            if (responseCode == 200 && isModified(connection) || force) {
                if (parser instanceof DefaultHandler) {
                    parser = XmlParser.parse(connection.getInputStream(), (DefaultHandler) parser);
                } else if (parser instanceof JsonHandler) {
                    parser = StreamParser.parse(connection.getInputStream(), (JsonHandler) parser);
                }
                // A handler that is neither DefaultHandler nor JsonHandler is returned as the data
                // itself with status 0. A forced read of an error response throws IOException from
                // getInputStream and ends as status 3.
                result = parser == null ? new FetchResult(parser, 2) : new FetchResult(parser, 0);
            } else if (!isModified(connection)) {
                Log.i("MiddlewareProxy", "The http content is not modify");
                result = new FetchResult(null, 1);
            } else {
                result = new FetchResult(null, 3);
            }
        } catch (IOException e) {
            Log.e("MiddlewareProxy", "forceUpdate_IOException:" + e.getMessage());
            result = new FetchResult(null, 3);
        } finally {
            // The connection is disconnected on every path, including after IOException, so
            // callers must not reuse it.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Entries are keyed by URL path only, so URLs that differ only in their query share one entry.
     * A new path or a changed Last-Modified time is stored and returns true; the same time returns
     * false. A server that sends no Last-Modified gives 0, so after the first fetch of a path
     * every later fetch counts as unmodified.
     */
    private boolean isModified(HttpURLConnection httpURLConnection) {
        long lastModify;
        Map<String, Long> map;
        boolean res;

        res = false;
        if (httpURLConnection == null) {
            return false;
        }

        String path = httpURLConnection.getURL().getPath();
        lastModify = httpURLConnection.getLastModified();
        map = cache.getCache();

        // The stored Long is unboxed for == against the long, so the comparison is by value;
        // HttpFetchTask holds the cache lock, which keeps this check-then-put from interleaving.
        if (map.get(path) != null
                && map.get(path) == lastModify) {
            res = false;
        } else {
            map.put(path, Long.valueOf(lastModify));
            res = true;
        }

        return res;
    }

    public final Intent getIntent() {
        return intent;
    }

    /**
     * When there is no active network (info is null), both flags keep their previous values, and
     * only setNetworkConnected can then clear networkConnected. wifiConnected is true only for
     * TYPE_WIFI; any other connected type leads to the mobile-data dialog.
     */
    public final void updateNetworkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                networkConnected = info.isConnectedOrConnecting();
                wifiConnected = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void removeReceiver(ProgressListener receiver) {
        receivers.remove(receiver);
    }

    public final void setNetworkConnected(boolean flag) {
        networkConnected = flag;
    }

    public final void setCachePath(String path) {
        cachePath = path;
    }

    public final void setWifiConnected(boolean flag) {
        wifiConnected = flag;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Synchronized with recordCompletedDownload and stopDownloadService so that these
     * DownloadManager calls do not interleave.
     */
    public final synchronized void startNextDownload(Context context) {
        DownloadInfo downloadInfo = com.evtanix.openclass.download.DownloadManager.getInstance().getNextWaitingTask();

        // Whatever getNextWaitingTask returns, including null, is passed to startDownload.
        DownloadManager.getInstance().startDownload(context, downloadInfo);
    }

    public final void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public final boolean isNetworkConnected() {
        return networkConnected;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final synchronized void stopDownloadService(Context context) {
        DownloadManager.getInstance().stopDownloadService(context);
    }

    public final boolean isWifiConnected() {
        return wifiConnected;
    }

    public final String getCachePath() {
        return cachePath;
    }

    public final ReadStateCache getCache() {
        return cache;
    }

    public final DownloadStore getListCache() {
        return listCache;
    }

    /**
     * This getter and the ones below each forward to one cache list; they must not be called after
     * release, which sets cache to null.
     */
    public final ArrayList getRecentItems() {
        return cache.getFirstList();
    }

    public final ArrayList getFavoriteItems() {
        return cache.getStockList();
    }

    public final ArrayList getHistoryItems() {
        return cache.getGlwzList();
    }

    public final ArrayList getDownloadedItems() {
        return cache.getXxjjList();
    }

    public final ArrayList getOfflineItems() {
        return cache.getAllList();
    }

    public final ArrayList getCompletedItems() {
        return cache.getSecondList();
    }

    public final ArrayList getPendingItems() {
        return cache.getThirdList();
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final Class getCurrentClass() {
        return currentClass;
    }

    /**
     * Finds the completed task in the download-package manager and hands it to the core
     * DownloadManager to record, holding the same lock as startNextDownload.
     */
    public final synchronized void recordCompletedDownload() {
        DownloadInfo downloadInfo = com.evtanix.openclass.download.DownloadManager.getInstance().findCompletedTask();
        DownloadManager.getInstance().recordDownload(downloadInfo);
    }

    /**
     * Resumes the queue first so that startNextDownload can find a waiting task.
     */
    public final void resumeAllDownloads() {
        com.evtanix.openclass.download.DownloadManager.getInstance().resumeAll();
        // With no current activity nothing is started, and the tasks stay resumed until
        // startNextDownload is called.
        if (currentActivity != null) {
            startNextDownload(currentActivity);
        }
    }

    public static void deleteDownloaded(Handler handler, DownloadInfo downloadInfo) {
        DownloadManager.getInstance().deleteFileAsync(handler, downloadInfo);
    }

    public static void cancelDownload(DownloadInfo downloadInfo) {
        DownloadManager.getInstance().cleanupTempFiles(downloadInfo);
    }

    /**
     * The path is getPath() + getFileName() and the title comes from getTitle(). The file must
     * exist as a regular file on mounted storage, otherwise a dialog with only a confirm button is
     * shown.
     */
    private void playVideo(DownloadInfo downloadInfo, Activity activity) {
        if (downloadInfo != null) {
            String url = downloadInfo.getPath() + downloadInfo.getFileName();
            String title = downloadInfo.getTitle();
            // Example: path "/sdcard/oc/" with name "a.mp4" gives "/sdcard/oc/a.mp4". Unlike
            // openVideoPlayer, the player receives this local path rather than a remote URL.
            boolean hasFile = (url != null) &&
                    FileUtil.isSdCardMounted() &&
                    new File(url).exists() &&
                    new File(url).isFile();
            if (hasFile) {
                Intent intent = new Intent(activity, VideoPlayerActivityWithNoSD.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("class", activity.getClass());
                activity.startActivity(intent);
            } else {
                String tip = activity.getResources().getString(R.string.lost_video_file_on_sdcard);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.tips)
                        .setMessage(tip)
                        .setPositiveButton(R.string.define, new NoOpClickListener(this))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    public static void resetStatuses(ArrayList pairs) {
        // A null or empty list returns without calling DownloadManager.
        if (pairs == null || pairs.size() == 0) return;
        DownloadManager.getInstance().resetStatuses(pairs);
    }

    /**
     * Checks in a fixed order and shows one long toast for the first failure: restricted, then the
     * stored networkConnected flag (not live state), then external storage not mounted. It returns
     * true only when all three pass.
     */
    public static boolean checkPlayable(Context context) {
        boolean isSdCardExist;
        boolean playable;

        playable = false;

        if (getInstance().restricted) {
            Toast.makeText(context, R.string.init_isDownloading_error, Toast.LENGTH_LONG).show();
        } else if (!getInstance().networkConnected) {
            Toast.makeText(context, R.string.init_network_error, Toast.LENGTH_LONG).show();
        } else {
            isSdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

            if (!isSdCardExist) {
                Toast.makeText(context, R.string.init_mounted_error, Toast.LENGTH_LONG).show();
            } else {
                playable = true;
            }
        }

        return playable;
    }

    /**
     * Clears and drops the download store, the cache and the listeners. The singleton itself
     * survives, so no call that touches cache, listCache or receivers may follow release.
     */
    public final void release() {
        if (listCache != null) {
            listCache.clearAll();
            listCache = null;
        }

        if (cache != null) {
            cache.clearAll();
            cache = null;
        }

        if (receivers != null) {
            receivers.clear();
            receivers = null;
        }
    }

}
