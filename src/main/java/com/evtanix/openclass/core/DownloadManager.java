package com.evtanix.openclass.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.BaseItem;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.core.service.VideoDownloadService;
import com.evtanix.openclass.util.FileUtil;
import com.evtanix.openclass.util.StoragePaths;
import com.evtanix.openclass.util.ToastUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Central download-task coordinator, created lazily as a singleton.
 */
public final class DownloadManager {

    // -- Static state ------------------------------------------------------------------------

    private static DownloadManager instance = null;

    private DownloadManager() {
    }

    /**
     * Public entry point for acquiring the singleton instance.
     */
    public static DownloadManager getInstance() {
        // The first call creates the instance; later calls return the same one.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Advance a download task to the next state:
     * finished -> stays, failed -> waiting, downloading -> paused and stop threads,
     * waiting -> paused, paused -> waiting.
     */
    public static void updateStatus(DownloadInfo downloadInfo) {
        // A null task is ignored, and a status other than the five listed leaves the task
        // unchanged. Every change clears the downloading flag; only startDownload sets it, together
        // with the downloading status.
        if (downloadInfo == null)
            return;
        String status = downloadInfo.getStatus();
        if (status.equals("下载完成")) {
            return;
        } else if (status.equals("下载失败")) {
            downloadInfo.setDownloading(false);
            downloadInfo.setStatus("等待中");
        } else if (status.equals("正在下载")) {
            downloadInfo.setDownloading(false);
            downloadInfo.setStatus("已暂停");
            // This stops all threads of the download package's manager, not only this task's.
            com.evtanix.openclass.download.DownloadManager.getInstance().stopAllThreads();
        } else if (status.equals("等待中")) {
            downloadInfo.setDownloading(false);
            downloadInfo.setStatus("已暂停");
        } else if (status.equals("已暂停")) {
            downloadInfo.setDownloading(false);
            downloadInfo.setStatus("等待中");
        }
    }

    /**
     * Start the background download service.
     * Builds a DownloadInfo bean and passes it via an Intent.
     * If the Intent already exists, reuse it; otherwise create a new one.
     */
    private synchronized void startDownloadService(Context context, DownloadInfo downloadInfo) {

        // Fields map across as: file name to file name, the path (the video folder from
        // requestDownload) to save path, and the URL (the item footer) to URL. The suffix is
        // always mp4.
        com.evtanix.openclass.download.DownloadInfo bean =
                new com.evtanix.openclass.download.DownloadInfo();
        bean.setFileName(downloadInfo.getFileName());
        bean.setSavePath(downloadInfo.getPath());
        bean.setUrl(downloadInfo.getUrl());
        bean.setSuffix("mp4");

        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_download_bean", bean);

        // The Intent is kept on PlaybackManager so stopDownloadService can stop the same service
        // later.
        Intent intent = PlaybackManager.getInstance().getIntent();
        if (intent == null) {
            intent = new Intent(context, VideoDownloadService.class);
            PlaybackManager.getInstance().setIntent(intent);
        }

        // On a reused Intent, putExtras replaces the earlier bean stored under the same key.
        intent.putExtras(bundle);
        // If the service is already running, startService delivers the new Intent to it instead of
        // starting a second one.
        context.startService(intent);
    }

    /**
     * Stop the download service by calling context.stopService with the stored Intent.
     */
    public final synchronized void stopDownloadService(Context context) {
        Intent intent = PlaybackManager.getInstance().getIntent();
        if (intent != null) {
            context.stopService(intent);
        }
    }

    /**
     * Entry point for starting/resuming a download.
     * If downloadInfo is null and nothing is downloading, stops the service; otherwise checks
     * network/wifi state before starting the download service.
     */
    public final synchronized void startDownload(Context context, DownloadInfo downloadInfo) {

        // With no task the service stops only when nothing is downloading; a null task while
        // something downloads does nothing.
        if (downloadInfo == null
                && !com.evtanix.openclass.download.DownloadManager.getInstance().hasDownloading()) {
            stopDownloadService(context);
        } else if (downloadInfo != null) {
            if (!PlaybackManager.getInstance().isNetworkConnected()) {
                ToastUtil.show(context, context.getResources().getString(R.string.network_error_msg));
                PlaybackManager.getInstance();
                PlaybackManager.pauseAllDownloads();
            } else {
                // Downloads start only on Wi-Fi; on mobile data the task keeps its current status.
                if (PlaybackManager.getInstance().isWifiConnected()) {
                    downloadInfo.setDownloading(true);
                    downloadInfo.setStatus("正在下载");
                    startDownloadService(context, downloadInfo);
                } else {
                    ToastUtil.show(context, "当前网络非Wifi状态！");
                    PlaybackManager.getInstance();
                    PlaybackManager.pauseAllDownloads();
                }
            }
        }
    }

    /**
     * Asynchronously delete a download file by spawning a FileDeleteThread.
     */
    public final void deleteFileAsync(Handler handler, DownloadInfo downloadInfo) {
        if (downloadInfo == null)
            return;

        FileDeleteThread thread = new FileDeleteThread(this, downloadInfo, handler);
        thread.start();
    }

    /**
     * Spawn a ResetStatusThread to reset the selected / enabled state of the given
     * list of (url, subject) string pairs.
     */
    public final void resetStatuses(ArrayList pairs) {
        // A null or empty list is ignored. Elements must be StringPair, key the URL and value the
        // subject, or the thread fails on the cast.
        if (pairs == null || pairs.size() == 0)
            return;

        new ResetStatusThread(this, pairs).start();
    }

    /**
     * Request to download a lesson.
     * Checks network, wifi, and the SD card. On success, adds the task to the download queue
     * and records it in ReadStateManager.
     */
    public final boolean requestDownload(ReadStateItem item, Activity activity, int category) {

        // Returns true when the item is already downloaded, already queued, or newly queued; false
        // otherwise, including footers without "http".
        boolean isUrl = false;
        if (item != null && item.getFooter() != null) {
            isUrl = item.getFooter().contains("http");
        }
        if (!isUrl) {
            isUrl = false;
        } else if (item.isSelected()) {
            ToastUtil.show(activity, "文件已下载！");
            isUrl = true;
        } else if (item.isEnabled()) {
            ToastUtil.show(activity, "已在下载列表！");
            isUrl = true;
        } else {
            String subject = null;
            // Categories other than 0, 2, 3, 4 and 7 get no subject, so the method returns false
            // without a message.
            switch (category) {
                case 0:
                    subject = "glwz";
                    break;
                case 2:
                    subject = "entry";
                    break;
                case 3:
                    subject = "develop";
                    break;
                case 4:
                    subject = "stocktrace";
                    break;
                case 7:
                    subject = "advanced";
                    break;
            }
            if (subject == null) {
                isUrl = false;
            } else {
                if (PlaybackManager.getInstance().isNetworkConnected()) {
                    if (PlaybackManager.getInstance().isWifiConnected()) {
                        if (FileUtil.isSdCardMounted()) {
                            if (item != null) {
                                // Enabled marks the item as queued, so a second request shows the
                                // already-in-list toast.
                                item.setEnabled(true);

                                DownloadInfo downloadInfo = new DownloadInfo();
                                downloadInfo.setUrl(item.getFooter());

                                String fileName = item.getFooter();
                                // The file name is the footer's last path segment, e.g. a footer
                                // ending in "/v/a.mp4" gives "a.mp4". A trailing slash gives
                                // "hexin"; no slash keeps the whole footer.
                                int index = fileName.lastIndexOf("/");
                                if (index != -1) {
                                    fileName = fileName.substring(index + 1);
                                    if (fileName.equals(""))
                                        fileName = "hexin";
                                }
                                downloadInfo.setFileName(fileName);

                                String title = null;
                                // glwz uses the item title; entry, develop and advanced use
                                // getLink of a DownloadItem, stocktrace that of a BaseItem;
                                // otherwise the name stays null.
                                if (item != null) {
                                    if ("glwz".equals(subject)) {
                                        title = item.getTitle();
                                    } else if ("entry".equals(subject)
                                            || "develop".equals(subject)
                                            || "advanced".equals(subject)) {
                                        if (item instanceof DownloadItem) {
                                            title = ((DownloadItem) item).getLink();
                                        }
                                    } else if ("stocktrace".equals(subject)) {
                                        if (item instanceof BaseItem) {
                                            title = ((BaseItem) item).getLink();
                                        }
                                    }
                                }
                                downloadInfo.setName(title);
                                // The save folder is the external storage root plus videoPath,
                                // ending in a separator.
                                downloadInfo.setPath(
                                        Environment.getExternalStorageDirectory().toString()
                                                + StoragePaths.videoPath);
                                // The title is the item body, while the URL holds the
                                // footer and serves as the task key elsewhere.
                                downloadInfo.setTitle(item.getBody());
                                downloadInfo.setDownloading(false);
                                downloadInfo.setStatus("等待中");
                                downloadInfo.setType(subject);

                                com.evtanix.openclass.download.DownloadManager.getInstance().addTask(downloadInfo);
                                ToastUtil.show(activity, activity.getResources().getString(R.string.down_msg));
                                ReadStateManager.getInstance().addCurrentRecord(downloadInfo);

                                PlaybackManager.getInstance().startNextDownload(activity);
                            }
                            isUrl = true;
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.sd_error_msg));
                            isUrl = false;
                        }
                    } else {
                        // Off Wi-Fi only a notice dialog is shown; nothing is queued and the item
                        // stays unmarked.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(R.string.download_msg);
                        builder.setPositiveButton(R.string.download_know, new DismissListener(this));
                        builder.create().show();
                        isUrl = false;
                    }
                } else {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.network_error_msg));
                    isUrl = false;
                }
            }
        }
        return isUrl;
    }

    /**
     * Spawn a CleanupThread to remove temporary files associated with a download task.
     */
    public final void cleanupTempFiles(DownloadInfo downloadInfo) {
        if (downloadInfo == null)
            return;
        new CleanupThread(this, downloadInfo).start();
    }

    /**
     * Record the completed download: set the time to the current timestamp,
     * insert it into ReadStateManager, remove it from the active download list,
     * mark the corresponding item as downloaded, and add it to the completed download cache.
     */
    public final synchronized void recordDownload(DownloadInfo downloadInfo) {

        if (downloadInfo != null) {
            SimpleDateFormat format =
                    new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            // The pattern has no year, e.g. "03-14 09:05:07"; the stamp is stored in the time
            // field.
            String dateStr = format.format(new Date(System.currentTimeMillis()));
            downloadInfo.setTime(dateStr);

            // The completion record is inserted before the pending one keyed by the URL is
            // removed.
            ReadStateManager.getInstance().insertRecord(downloadInfo);
            ReadStateManager.getInstance().removeByKey(downloadInfo.getUrl());
            com.evtanix.openclass.download.DownloadManager.getInstance().removeTask(downloadInfo);
            // Marking the cache item selected makes later requests for it report it as already
            // downloaded.
            markItemDownloaded(downloadInfo.getType(), downloadInfo.getUrl());
            PlaybackManager.getInstance().getListCache().addTask(downloadInfo);
            PlaybackManager.getInstance();
            PlaybackManager.recordDownloadEvent(
                    PlaybackManager.getInstance().getCurrentActivity(), downloadInfo.getType());
        }
    }

    /**
     * Mark a ReadStateItem in the matching ReadStateCache list as selected,
     * based on the item's subject category and footer URL.
     */
    private static void markItemDownloaded(String subj, String url) {
        // The subject picks the cache list: glwz the first list, entry the stock list, develop the
        // glwz list, stocktrace the xxjj chapters, advanced the fifth list. Other subjects change
        // nothing.
        if ("glwz".equals(subj)) {
            List<ReadStateItem> list =
                    PlaybackManager.getInstance().getCache().getFirstList();
            if (list != null) {
                for (ReadStateItem item : list) {
                    // Only the first item whose footer equals the URL is marked.
                    if (item.getFooter().equals(url)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        } else if ("entry".equals(subj)) {
            List<ReadStateItem> list2 =
                    PlaybackManager.getInstance().getCache().getStockList();
            if (list2 != null) {
                for (ReadStateItem item : list2) {
                    if (item.getFooter().equals(url)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        } else if ("develop".equals(subj)) {
            List<ReadStateItem> list3 =
                    PlaybackManager.getInstance().getCache().getGlwzList();
            if (list3 != null) {
                for (ReadStateItem item : list3) {
                    if (item.getFooter().equals(url)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        } else if ("stocktrace".equals(subj)) {
            ArrayList<ArrayList<ReadStateItem>> chapters =
                    PlaybackManager.getInstance().getCache().getXxjjList();
            if (chapters != null) {
                for (ArrayList<ReadStateItem> chapter : chapters) {
                    for (ReadStateItem item : chapter) {
                        if (item.getFooter().equals(url)) {
                            item.setSelected(true);
                            // This break leaves only the current chapter, so every chapter is
                            // searched and each match marked.
                            break;
                        }
                    }
                }
            }
        } else if ("advanced".equals(subj)) {
            ArrayList<ReadStateItem> fifthList =
                    PlaybackManager.getInstance().getCache().getFifthList();
            if (fifthList != null) {
                for (ReadStateItem item : fifthList) {
                    if (item.getFooter().equals(url)) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }
    }
}
