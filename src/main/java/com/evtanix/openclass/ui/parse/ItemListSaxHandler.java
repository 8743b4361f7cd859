/*
 * Parses the course list XML into ReadStateItem objects, plus the list's update time and total.
 * onStart opens an item, onEnd feeds title, body and footer into it through fillItem, and the
 * closing item tag appends it.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.ReadStateItem;

import java.util.ArrayList;

/**
 * Reads the glwz course list:
 * &lt;list&gt;&lt;updateTime&gt;..&lt;/updateTime&gt;&lt;total&gt;..&lt;/total&gt;
 * &lt;item&gt;&lt;title&gt;..&lt;/title&gt;&lt;body&gt;..&lt;/body&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;/item&gt;...&lt;/list&gt;
 */
public class ItemListSaxHandler extends ElementTextHandler {
    private final ArrayList items = new ArrayList();
    private ReadStateItem item = null;
    private String updateTime = null;
    private String total = null;

    public String getUpdateTime() {
        return updateTime;
    }

    /** null when the list gives no total. */
    public String getTotal() {
        return total;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    void onStart(String qName) {
        if ("item".equals(qName)) {
            item = new ReadStateItem();
        }
    }

    @Override
    void onEnd(String qName, String value) {
        // These names are matched before any open item, so an updateTime or total element inside
        // an item sets the list-level value, not the item.
        if ("updateTime".equals(qName)) {
            updateTime = value;
        } else if ("total".equals(qName)) {
            total = value;
        } else if (item != null) {
            if (fillItem(item, qName, value)) {
                return;
            } else if ("item".equals(qName)) {
                items.add(item);
                item = null;
            }
        }
    }
}
