package com.evtanix.openclass.ui.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.openclass.core.ReadStateItem;
import com.evtanix.openclass.core.Resource;
import com.evtanix.openclass.core.model.ArticleItem;
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.core.model.ItemGroup;
import com.evtanix.openclass.core.model.TimeText;
import com.evtanix.openclass.ui.parser.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/** The parsers on the stand-in's files, as PlaybackManager.handleResponse runs them. */
public class CourseParsersTest {
    private static <T extends DefaultHandler> T parse(String file, T handler) throws Exception {
        try (FileInputStream in = new FileInputStream("stubs/content/" + file)) {
            return (T) XmlParser.parse(in, handler);
        }
    }

    @Test
    public void glwzListGivesUpdateTimeTotalAndItems() throws Exception {
        ItemListSaxHandler list = parse("glwz.xml", new ItemListSaxHandler());
        assertEquals("2026-12-15 08:00", list.getUpdateTime());
        assertEquals("1", list.getTotal());
        assertEquals(3, list.getItems().size());
        ReadStateItem item = (ReadStateItem) list.getItems().get(1);
        assertEquals("第2集 追涨与杀跌", item.getTitle());
        assertEquals("股林外传：追涨与杀跌", item.getBody());
        assertEquals("http://localhost/video/glwz2.mp4", item.getFooter());

        String noTotal = "<list><updateTime>t</updateTime></list>";
        ItemListSaxHandler bare = (ItemListSaxHandler) XmlParser.parse(
                new ByteArrayInputStream(noTotal.getBytes(StandardCharsets.UTF_8)), new ItemListSaxHandler());
        assertNull(bare.getTotal());
    }

    @Test
    public void videoCourseSplitsFreeAndAdvancedWithTheirCategory() throws Exception {
        VideoSaxHandler videos = parse("videos.xml", new VideoSaxHandler());
        assertEquals(1, videos.getFreeVideos().size());
        assertEquals(2, videos.getAdvancedVideos().size());
        DownloadItem item = (DownloadItem) videos.getAdvancedVideos().get(1);
        assertEquals("量价背离", item.getTitle());
        assertEquals("http://localhost/video/vol2.mp4", item.getFooter());
        assertEquals("量价关系", item.getLink());
    }

    @Test
    public void categoryKeepsServerIdInTitleAndNameInId() throws Exception {
        ArrayList categories = parse("categories.xml", new CategoryParser()).getCategories();
        assertEquals(2, categories.size());
        assertEquals("102", ((ItemGroup) categories.get(1)).getTitle());
        assertEquals("K线形态", ((ItemGroup) categories.get(1)).getId());
    }

    @Test
    public void chapterContentGivesArticlesAndVideosLinkedToTheChapter() throws Exception {
        HashMap map = parse("entry/101.xml", new ArticleVideoParser("均线入门")).getResultMap();
        ArrayList articles = (ArrayList) map.get("key_article");
        assertEquals(2, articles.size());
        assertEquals("1002", ((Resource) articles.get(1)).getUrl());
        assertEquals("均线的买卖信号", ((Resource) articles.get(1)).getFileName());
        DownloadItem video = (DownloadItem) ((ArrayList) map.get("key_video")).get(0);
        assertEquals("http://localhost/video/ma2.mp4", video.getFooter());
        assertEquals("均线入门", video.getLink());
    }

    @Test
    public void stockTraceGroupsVideosByDay() throws Exception {
        ArrayList groups = parse("stocktrace.xml", new GroupedVideoSaxHandler()).getItems();
        assertEquals(2, groups.size());
        assertEquals(2, ((ArrayList) groups.get(0)).size());
        ArticleItem item = (ArticleItem) ((ArrayList) groups.get(0)).get(1);
        assertEquals("2026-12-15", item.getNote());
        assertEquals("热点板块追踪", item.getBody());
        assertEquals("http://localhost/video/trace1215b.mp4", item.getFooter());
        assertEquals("直播", item.getLink());
        assertEquals("2026-12-14", ((ArticleItem) ((ArrayList) groups.get(1)).get(0)).getNote());
    }

    @Test
    public void dailyArticlesCarryIdDayAndTitle() throws Exception {
        ArrayList articles = parse("articles.xml", new ArticleListParser()).getArticles();
        TimeText article = (TimeText) articles.get(0);
        assertEquals("2001", article.getUrl());
        assertEquals("20261215", article.getPrefix());
        assertEquals("银行股的估值修复", article.getSuffix());
    }
}
