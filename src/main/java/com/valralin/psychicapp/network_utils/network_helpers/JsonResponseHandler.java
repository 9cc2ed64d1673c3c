/*
 * Wraps a raw response value and parses it on demand as either a JSON object or a JSON array.
 * objects must hold a String. Text that fails to parse gives null after its stack trace is
 * printed.
 */
package com.valralin.psychicapp.network_utils.network_helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler {
    Object objects;

    public JsonResponseHandler(Object objects) {
        this.objects = objects;
    }

    public JSONObject getJSON() {
        try {
            return new JSONObject((String) objects);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONArray getJsonArray() {
        try {
            return new JSONArray((String) objects);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
