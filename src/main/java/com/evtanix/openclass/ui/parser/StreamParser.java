package com.evtanix.openclass.ui.parser;

import android.util.Log;

import com.evtanix.openclass.core.JsonHandler;
import com.evtanix.openclass.util.FileUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamParser {
    /**
     * Reads the stream as one JSON object and hands it to the handler; returns the handler, or
     * null when the text is no JSON object.
     */
    public static JsonHandler parse(InputStream stream, JsonHandler handler) {
        String text = FileUtil.readStream(stream);
        if (text == null) {
            return null;
        }
        try {
            handler.parseJson(new JSONObject(text));
            return handler;
        } catch (JSONException e) {
            Log.e("StreamParser", "parse failed", e);
            return null;
        }
    }
}
