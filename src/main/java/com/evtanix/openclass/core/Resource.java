package com.evtanix.openclass.core;

public class Resource {
    protected String id;
    protected String fileName;
    /**
     * Starts false; markRead is the only way to change it here, and nothing sets it back.
     */
    protected boolean read = false;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final boolean isRead() {
        return read;
    }

    public final void markRead() {
        read = true;
    }
}
