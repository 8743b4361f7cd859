package com.evtanix.openclass.core;

import org.json.JSONObject;

/**
 * Base class for objects populated from a JSON object.
 */
public abstract class JsonHandler {
    /**
     * Populate this object from the given JSON object.
     */
    public abstract void parseJson(JSONObject json);
}
