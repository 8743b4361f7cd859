/*
 * Splits the learn-advanced video XML into free and advanced lists of DownloadItem. Opening a free
 * or advanced element points current at the matching list. Each item, filled through fillItem and
 * its link, is appended on closing to whichever list current points to.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.DownloadItem;

import java.util.ArrayList;

/**
 * Reads the learn-advanced video course: two lists of videos,
 * &lt;videos&gt;&lt;free&gt;&lt;item&gt;..&lt;/item&gt;...&lt;/free&gt;&lt;advanced&gt;&lt;item&gt;..&lt;/item&gt;...&lt;/advanced&gt;&lt;/videos&gt;,
 * each item &lt;title/&gt;&lt;body/&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;link&gt;category name&lt;/link&gt;.
 */
public class VideoSaxHandler extends ElementTextHandler {
    private final ArrayList freeVideos = new ArrayList();
    private final ArrayList advancedVideos = new ArrayList();
    private ArrayList current = null;
    private DownloadItem item = null;

    public ArrayList getFreeVideos() {
        return freeVideos;
    }

    public ArrayList getAdvancedVideos() {
        return advancedVideos;
    }

    @Override
    void onStart(String qName) {
        if ("free".equals(qName)) {
            // current is not reset when a section closes, so an item after the free section but
            // before advanced still goes into the free list.
            current = freeVideos;
        } else if ("advanced".equals(qName)) {
            current = advancedVideos;
        } else if ("item".equals(qName)) {
            item = new DownloadItem();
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
                // An item that comes before any section has started is dropped.
                if (current != null) {
                    current.add(item);
                }
                item = null;
            }
        }
    }
}
