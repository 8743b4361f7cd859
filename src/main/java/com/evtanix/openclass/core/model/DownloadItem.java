/*
 * Extends BaseItem with a detail text that can only be set.
 */
package com.evtanix.openclass.core.model;

public final class DownloadItem extends BaseItem {
    private String detail;

    public final void setDetail(String detail) {
        this.detail = detail;
    }
}
