package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.ArticleItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the stock-trace videos grouped by day:
 * &lt;stocktrace&gt;&lt;group&gt;&lt;note&gt;yyyy-MM-dd&lt;/note&gt;
 * &lt;item&gt;&lt;body&gt;title&lt;/body&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;link&gt;tag&lt;/link&gt;&lt;/item&gt;...&lt;/group&gt;...&lt;/stocktrace&gt;.
 * getItems gives one list of ArticleItem per group, each item noted with its group's day.
 */
public class GroupedVideoSaxHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
    private final ArrayList groups = new ArrayList();
    private ArrayList group = null;
    private String note = null;
    private ArticleItem item = null;

    public ArrayList getItems() {
        return groups;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("group".equals(qName)) {
            group = new ArrayList();
            note = null;
        } else if ("item".equals(qName)) {
            item = new ArticleItem();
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
            if ("body".equals(qName)) {
                item.appendBody(value);
            } else if ("footer".equals(qName)) {
                item.appendFooter(value);
            } else if ("link".equals(qName)) {
                item.setLink(value);
            } else if ("item".equals(qName)) {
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
        text.setLength(0);
    }
}
