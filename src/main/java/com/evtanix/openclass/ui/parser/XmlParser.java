package com.evtanix.openclass.ui.parser;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public final class XmlParser {
    /**
     * Runs the SAX handler over the stream; returns the handler, or null when the stream can't be
     * parsed.
     */
    public static DefaultHandler parse(InputStream stream, DefaultHandler handler) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
            return handler;
        } catch (Exception e) {
            Log.e("XmlParser", "parse failed", e);
            return null;
        }
    }
}
