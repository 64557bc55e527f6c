/*
 * Wraps an org.json JSONObject so that parsing code gets defaults instead of exceptions; only the
 * String constructor and put can fail.
 */
package com.calrofen.groupon.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read access to a JSON object. A missing key gives -1 for numbers, "" for text, false for
 * booleans and an empty reader or array for nested values, so the getters never throw.
 */
public class JsonReader {

    private final JSONObject object;

    public JsonReader() {
        object = new JSONObject();
    }

    public JsonReader(String json) throws ApiException {
        try {
            // Text that is not a JSON object, such as "[1]", fails here and surfaces as
            // ApiException.
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    JsonReader(JSONObject object) {
        // A null object becomes an empty one, which is how getObject on a missing key yields an
        // empty reader.
        this.object = object != null ? object : new JSONObject();
    }

    public boolean has(String key) {
        return object.has(key);
    }

    /**
     * Text such as "1" is converted; a missing or non-numeric value gives -1.
     */
    public int getInt(String key) {
        // A decimal such as 3.9 is truncated to 3.
        return object.optInt(key, -1);
    }

    public double getDouble(String key) {
        return object.optDouble(key, -1);
    }

    public boolean getBoolean(String key) {
        // A missing key gives false, and the text "true" in any letter case gives true.
        return object.optBoolean(key);
    }

    /**
     * Numbers and booleans are returned as their text; a missing or null value gives "".
     */
    public String getString(String key) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    public String optString(String key) {
        // Behaves exactly like getString, so a null or missing value gives "" here too.
        return getString(key);
    }

    public JsonReader getObject(String key) {
        return new JsonReader(object.optJSONObject(key));
    }

    public JsonArrayReader getArray(String key) {
        return new JsonArrayReader(object.optJSONArray(key));
    }

    /**
     * A null key throws IllegalArgumentException.
     */
    public void put(String key, Object value) {
        try {
            // A null value removes the key instead of storing it.
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
