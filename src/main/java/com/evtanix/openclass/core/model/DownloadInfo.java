/*
 * Carries one download's description and progress: names, URL, type, save path, time, status text,
 * a downloading flag, and loaded and total byte counts. Other code fills it through setters while
 * a transfer runs and reads it back later. The progress text is not kept independently; it is
 * recomputed from the two byte counts on every call to getProgressText.
 */
package com.evtanix.openclass.core.model;

import com.evtanix.openclass.util.FileUtil;

public final class DownloadInfo {
    private String name;
    private String fileName;
    private String title;
    private String url;
    private boolean downloading = false;
    private String status;
    /**
     * Both byte counters start at zero, which getProgressText reports as 0%.
     */
    private long loadedSize = 0l;
    private long totalSize = 0l;
    private String progressText;
    private String type;
    private String path;
    private String time;

    public final String getName() {
        return name;
    }

    public final void setLoadedSize(long loadedSize) {
        this.loadedSize = loadedSize;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isDownloading() {
        return downloading;
    }

    public final String getTitle() {
        return title;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final long getLoadedSize() {
        return loadedSize;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the share of loadedSize in totalSize as a percent, rounded by
     * FileUtil.roundTwoDecimals, with % appended. For example, 512 of 2048 bytes gives 100.0 *
     * 0.25 = 25.0 before rounding. The quotient is computed in float. Either count being zero
     * yields 0%, which also keeps the division away from zero.
     */
    public final String getProgressText() {
        if (totalSize == 0 || loadedSize == 0) {
            progressText = "0%";
        } else {
            progressText = FileUtil.roundTwoDecimals(100.0 * ((float) loadedSize / totalSize)) + "%";
        }
        return progressText;
    }

    public final String getType() {
        return type;
    }

    public final String getPath() {
        return path;
    }

    public final String getTime() {
        return time;
    }
}
