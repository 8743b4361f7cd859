package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.ReadStateItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the glwz course list:
 * &lt;list&gt;&lt;updateTime&gt;..&lt;/updateTime&gt;&lt;total&gt;..&lt;/total&gt;
 * &lt;item&gt;&lt;title&gt;..&lt;/title&gt;&lt;body&gt;..&lt;/body&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;/item&gt;...&lt;/list&gt;
 */
public class ItemListSaxHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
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
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("item".equals(qName)) {
            item = new ReadStateItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("updateTime".equals(qName)) {
            updateTime = value;
        } else if ("total".equals(qName)) {
            total = value;
        } else if (item != null) {
            if ("title".equals(qName)) {
                item.appendTitle(value);
            } else if ("body".equals(qName)) {
                item.appendBody(value);
            } else if ("footer".equals(qName)) {
                item.appendFooter(value);
            } else if ("item".equals(qName)) {
                items.add(item);
                item = null;
            }
        }
        text.setLength(0);
    }
}
