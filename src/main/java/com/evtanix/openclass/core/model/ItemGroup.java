/*
 * Groups downloadable items under an id and a title, keeping them in a raw ArrayList that is
 * created lazily.
 */
package com.evtanix.openclass.core.model;

import java.util.ArrayList;

public final class ItemGroup {
    private String id;
    private String title;
    private ArrayList items;

    public final String getId() {
        return id;
    }

    /**
     * getItems returns null until this has run once, because the list is only created here.
     */
    public final void addItem(DownloadItem item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList getItems() {
        return items;
    }
}
