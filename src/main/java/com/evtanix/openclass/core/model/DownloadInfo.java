package com.evtanix.openclass.core.model;

import com.evtanix.openclass.util.FileUtil;

public final class DownloadInfo {
    private String name;
    private String filePath;
    private String url;
    private String coverUrl;
    private boolean finished = false;
    private String title;
    private long loadedSize = 0l;
    private long totalSize = 0l;
    private String progressText;
    private String subject;
    private String teacher;
    private String duration;

    public final String getName() {
        return name;
    }

    public final void setLoadedSize(long loadedSize) {
        this.loadedSize = loadedSize;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final String getUrl() {
        return url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final long getLoadedSize() {
        return loadedSize;
    }

    public final void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getProgressText() {
        if (totalSize == 0 || loadedSize == 0) {
            progressText = "0%";
        } else {
            progressText = FileUtil.roundTwoDecimals(100.0 * ((float) loadedSize / totalSize)) + "%";
        }
        return progressText;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getTeacher() {
        return teacher;
    }

    public final String getDuration() {
        return duration;
    }
}
