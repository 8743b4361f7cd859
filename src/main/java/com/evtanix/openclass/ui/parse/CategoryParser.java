package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.ItemGroup;

import java.util.ArrayList;

/**
 * Reads the chapter categories:
 * &lt;categories&gt;&lt;category&gt;&lt;id&gt;server id&lt;/id&gt;&lt;name&gt;..&lt;/name&gt;&lt;/category&gt;...&lt;/categories&gt;.
 * As the screens read them, a group's title holds the server id and its id holds the name.
 */
public class CategoryParser extends ElementTextHandler {
    private final ArrayList categories = new ArrayList();
    private ItemGroup group = null;

    public ArrayList getCategories() {
        return categories;
    }

    @Override
    void onStart(String qName) {
        if ("category".equals(qName)) {
            group = new ItemGroup();
        }
    }

    @Override
    void onEnd(String qName, String value) {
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
    }
}
