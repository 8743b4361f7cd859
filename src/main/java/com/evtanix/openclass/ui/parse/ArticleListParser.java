package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.model.TimeText;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the daily articles:
 * &lt;articles&gt;&lt;article&gt;&lt;id&gt;article id&lt;/id&gt;&lt;date&gt;yyyy-MM-dd&lt;/date&gt;&lt;title&gt;..&lt;/title&gt;&lt;/article&gt;...&lt;/articles&gt;.
 * Each TimeText gets url = the id and fileName = "yyyyMMdd" + one space + the title, which its
 * getPrefix / getSuffix split again.
 */
public class ArticleListParser extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
    private final ArrayList articles = new ArrayList();
    private TimeText article = null;
    private String date = "";
    private String title = "";

    public ArrayList getArticles() {
        return articles;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("article".equals(qName)) {
            article = new TimeText();
            date = "";
            title = "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if (article != null) {
            if ("id".equals(qName)) {
                article.setUrl(value);
            } else if ("date".equals(qName)) {
                date = value.replace("-", "");
            } else if ("title".equals(qName)) {
                title = value;
            } else if ("article".equals(qName)) {
                article.setFileName(date + " " + title);
                articles.add(article);
                article = null;
            }
        }
        text.setLength(0);
    }
}
