/*
 * Builds a list of groups, each a list of ArticleItem, from the day-grouped stock-trace XML. A
 * group element starts a fresh list and clears the day note. Each item is filled by fillItem or
 * its link, and when it closes it takes the group's current note and joins the group list. The
 * closing group tag adds that list to the result.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.ArticleItem;

import java.util.ArrayList;

/**
 * Reads the stock-trace videos grouped by day:
 * &lt;stocktrace&gt;&lt;group&gt;&lt;note&gt;yyyy-MM-dd&lt;/note&gt;
 * &lt;item&gt;&lt;body&gt;title&lt;/body&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;link&gt;tag&lt;/link&gt;&lt;/item&gt;...&lt;/group&gt;...&lt;/stocktrace&gt;.
 * getItems gives one list of ArticleItem per group, each item noted with its group's day.
 */
public class GroupedVideoSaxHandler extends ElementTextHandler {
    private final ArrayList groups = new ArrayList();
    private ArrayList group = null;
    private String note = null;
    private ArticleItem item = null;

    public ArrayList getItems() {
        return groups;
    }

    @Override
    void onStart(String qName) {
        if ("group".equals(qName)) {
            group = new ArrayList();
            note = null;
        } else if ("item".equals(qName)) {
            item = new ArticleItem();
        }
    }

    @Override
    void onEnd(String qName, String value) {
        if (item != null) {
            if (fillItem(item, qName, value)) {
                return;
            } else if ("link".equals(qName)) {
                item.setLink(value);
            } else if ("item".equals(qName)) {
                // Only a note that ended before this item is applied, so an item that comes before
                // its group's note gets null.
                item.setNote(note);
                group.add(item);
                item = null;
            }
        } else if ("note".equals(qName)) {
            note = value;
        } else if ("group".equals(qName)) {
            groups.add(group);
            group = null;
        }
    }
}
