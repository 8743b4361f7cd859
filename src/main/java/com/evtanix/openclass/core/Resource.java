package com.evtanix.openclass.core;

public class Resource {
    protected String url;
    protected String fileName;
    /**
     * Starts false; markDone is the only way to change it here, and nothing sets it back.
     */
    protected boolean done = false;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final boolean isDone() {
        return done;
    }

    public final void markDone() {
        done = true;
    }
}
