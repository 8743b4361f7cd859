package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.DownloadItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the learn-advanced video course: two lists of videos,
 * &lt;videos&gt;&lt;free&gt;&lt;item&gt;..&lt;/item&gt;...&lt;/free&gt;&lt;advanced&gt;&lt;item&gt;..&lt;/item&gt;...&lt;/advanced&gt;&lt;/videos&gt;,
 * each item &lt;title/&gt;&lt;body/&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;link&gt;category name&lt;/link&gt;.
 */
public class VideoSaxHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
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
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("free".equals(qName)) {
            current = freeVideos;
        } else if ("advanced".equals(qName)) {
            current = advancedVideos;
        } else if ("item".equals(qName)) {
            item = new DownloadItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if (item != null) {
            if ("title".equals(qName)) {
                item.appendTitle(value);
            } else if ("body".equals(qName)) {
                item.appendBody(value);
            } else if ("footer".equals(qName)) {
                item.appendFooter(value);
            } else if ("link".equals(qName)) {
                item.setLink(value);
            } else if ("item".equals(qName)) {
                if (current != null) {
                    current.add(item);
                }
                item = null;
            }
        }
        text.setLength(0);
    }
}
