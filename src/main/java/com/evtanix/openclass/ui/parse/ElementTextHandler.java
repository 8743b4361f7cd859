package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.ReadStateItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the plain XML readers: gathers each element's text and hands it on, trimmed, with the
 * element's name when the element ends.
 */
abstract class ElementTextHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();

    void onStart(String name) {
    }

    abstract void onEnd(String name, String value);

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        onStart(qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        onEnd(qName, text.toString().trim());
        text.setLength(0);
    }

    /** title, body and footer go to the item's fields; false for any other element. */
    static boolean fillItem(ReadStateItem item, String name, String value) {
        if ("title".equals(name)) {
            item.appendTitle(value);
        } else if ("body".equals(name)) {
            item.appendBody(value);
        } else if ("footer".equals(name)) {
            item.appendFooter(value);
        } else {
            return false;
        }
        return true;
    }
}
