/*
 * Wraps the JSONArray that JsonReader.getArray finds and treats a null array as empty.
 */
package com.calrofen.groupon.common.json;

import org.json.JSONArray;

/**
 * Read access to a JSON array. An element that is not an object reads as an empty object.
 */
public class JsonArrayReader {

    private final JSONArray array;

    JsonArrayReader(JSONArray array) {
        this.array = array != null ? array : new JSONArray();
    }

    public int length() {
        return array.length();
    }

    public JsonReader getObject(int index) {
        // An index out of range also yields an empty reader instead of throwing.
        return new JsonReader(array.optJSONObject(index));
    }
}
