package com.evtanix.openclass.ui.parse;

import static org.junit.Assert.assertNull;

import com.evtanix.openclass.ui.parser.XmlParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** What the job tests' stand-in files don't reach: a glwz list without a total, which GlwzHandler takes as 0 pages. */
public class CourseParsersTest {
    @Test
    public void glwzListWithoutTotalGivesNoTotal() throws Exception {
        String noTotal = "<list><updateTime>t</updateTime></list>";
        ItemListSaxHandler bare = (ItemListSaxHandler) XmlParser.parse(
                new ByteArrayInputStream(noTotal.getBytes(StandardCharsets.UTF_8)), new ItemListSaxHandler());
        assertNull(bare.getTotal());
    }
}
