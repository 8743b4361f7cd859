package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.ItemGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the chapter categories:
 * &lt;categories&gt;&lt;category&gt;&lt;id&gt;server id&lt;/id&gt;&lt;name&gt;..&lt;/name&gt;&lt;/category&gt;...&lt;/categories&gt;.
 * As the screens read them, a group's title holds the server id and its id holds the name.
 */
public class CategoryParser extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
    private final ArrayList categories = new ArrayList();
    private ItemGroup group = null;

    public ArrayList getCategories() {
        return categories;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("category".equals(qName)) {
            group = new ItemGroup();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if (group != null) {
            if ("id".equals(qName)) {
                group.setTitle(value);
            } else if ("name".equals(qName)) {
                group.setId(value);
            } else if ("category".equals(qName)) {
                categories.add(group);
                group = null;
            }
        }
        text.setLength(0);
    }
}
