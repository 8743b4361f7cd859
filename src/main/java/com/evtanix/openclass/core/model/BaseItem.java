/*
 * Holds a link, a note and a label on top of the read-state data inherited from ReadStateItem,
 * using final setters and getters that subclasses cannot override.
 */
package com.evtanix.openclass.core.model;

import com.evtanix.openclass.core.ReadStateItem;

public class BaseItem extends ReadStateItem {
    protected String link;
    private String note;
    protected String label;

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getNote() {
        return note;
    }

    public final String getLink() {
        return link;
    }
}
