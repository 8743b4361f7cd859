/*
 * Parses one chapter's XML into two lists, articles as Resource objects and videos as DownloadItem
 * objects, which getResultMap returns together. onStart opens whichever record its element begins.
 * onEnd routes each child element's text to the open record until the closing tag appends that
 * record. An open article takes precedence, so a title inside an article names the article rather
 * than a video.
 */
package com.evtanix.openclass.ui.parse;

import com.evtanix.openclass.core.Resource;
import com.evtanix.openclass.core.model.DownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one chapter's content:
 * &lt;entry&gt;&lt;article&gt;&lt;id&gt;article id&lt;/id&gt;&lt;title&gt;..&lt;/title&gt;&lt;/article&gt;...
 * &lt;item&gt;&lt;title/&gt;&lt;body/&gt;&lt;footer&gt;video URL&lt;/footer&gt;&lt;/item&gt;...&lt;/entry&gt;.
 * The result map holds "key_article" (Resource: id = article id, fileName = title) and
 * "key_video" (DownloadItem, link = the chapter's name given to the constructor).
 */
public class ArticleVideoParser extends ElementTextHandler {
    private final String catName;
    private final ArrayList articles = new ArrayList();
    private final ArrayList videos = new ArrayList();
    private Resource article = null;
    private DownloadItem item = null;

    public ArticleVideoParser(String catName) {
        this.catName = catName;
    }

    /**
     * Builds a new map on each call, but both entries are the parser's own lists, so they show
     * everything parsed so far.
     */
    public HashMap getResultMap() {
        HashMap map = new HashMap();
        map.put("key_article", articles);
        map.put("key_video", videos);
        return map;
    }

    @Override
    void onStart(String qName) {
        if ("article".equals(qName)) {
            article = new Resource();
        } else if ("item".equals(qName)) {
            item = new DownloadItem();
            // Every video is tagged with the chapter name given at construction.
            item.setLink(catName);
        }
    }

    @Override
    void onEnd(String qName, String value) {
        if (article != null) {
            if ("id".equals(qName)) {
                article.setId(value);
            } else if ("title".equals(qName)) {
                article.setFileName(value);
            } else if ("article".equals(qName)) {
                articles.add(article);
                article = null;
            }
        } else if (item != null) {
            if (fillItem(item, qName, value)) {
                return;
            } else if ("item".equals(qName)) {
                videos.add(item);
                item = null;
            }
        }
    }
}
