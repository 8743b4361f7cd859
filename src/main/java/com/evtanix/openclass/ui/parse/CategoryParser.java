/*
 * Turns the categories XML into a list of ItemGroup objects, one per category element. onStart
 * creates the group, and onEnd sets its id and title from the id and name elements. The closing
 * category tag appends the group and clears the reference, so id or name elements outside a
 * category are ignored.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.ItemGroup;

import java.util.ArrayList;

/**
 * Reads the chapter categories:
 * &lt;categories&gt;&lt;category&gt;&lt;id&gt;server id&lt;/id&gt;&lt;name&gt;..&lt;/name&gt;&lt;/category&gt;...&lt;/categories&gt;.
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
                group.setId(value);
            } else if ("name".equals(qName)) {
                group.setTitle(value);
            } else if ("category".equals(qName)) {
                categories.add(group);
                group = null;
            }
        }
    }
}
