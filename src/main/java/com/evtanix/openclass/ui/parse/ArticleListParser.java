/*
 * Collects one TimeText per article element from the daily articles XML. onStart opens a new
 * article and clears the pending date and title. onEnd sets the id right away and holds the date
 * and title until the article closes, then joins them into the file name and appends the article.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.TimeText;

import java.util.ArrayList;

/**
 * Reads the daily articles:
 * &lt;articles&gt;&lt;article&gt;&lt;id&gt;article id&lt;/id&gt;&lt;date&gt;yyyy-MM-dd&lt;/date&gt;&lt;title&gt;..&lt;/title&gt;&lt;/article&gt;...&lt;/articles&gt;.
 * Each TimeText gets id = the article id and fileName = "yyyyMMdd" + one space + the title, which its
 * getPrefix / getSuffix split again.
 */
public class ArticleListParser extends ElementTextHandler {
    private final ArrayList articles = new ArrayList();
    private TimeText article = null;
    private String date = "";
    private String title = "";

    public ArrayList getArticles() {
        return articles;
    }

    @Override
    void onStart(String qName) {
        if ("article".equals(qName)) {
            article = new TimeText();
            // Clearing here stops one article's date or title from carrying over into the next.
            date = "";
            title = "";
        }
    }

    @Override
    void onEnd(String qName, String value) {
        if (article != null) {
            if ("id".equals(qName)) {
                article.setId(value);
            } else if ("date".equals(qName)) {
                // Removes the dashes, so yyyy-MM-dd becomes yyyyMMdd.
                date = value.replace("-", "");
            } else if ("title".equals(qName)) {
                title = value;
            } else if ("article".equals(qName)) {
                article.setFileName(date + " " + title);
                articles.add(article);
                article = null;
            }
        }
    }
}
