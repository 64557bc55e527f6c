/*
 * Base for typed API results. parse unwraps an optional JSONP wrapper and reads the common status
 * fields into resultCode and message. It then hands either the "data" object or the root object to
 * the subclass's parseData. Parsing failures are printed and swallowed, so a bad body leaves the
 * defaults (-1 and "") in place instead of propagating. The has-checked getters give subclasses
 * fixed defaults for absent keys.
 */
package com.calrofen.groupon.net;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;

public abstract class ApiResponse implements Cloneable {

    public int resultCode = -1;
    public String message = "";

    public void parse(String response) throws ApiException {

        // Null or empty input returns before parseData is called, leaving resultCode at -1.
        if (response == null || response.length() < 1) {
            return;
        }

        // 解析返回数据

        // 处理JSONP
        if (response.startsWith("_(")) {
            // Drops the two-character prefix and the last character, so "_({...})" becomes
            // "{...}".
            response = response.substring(2, response.length() - 1);
        }

        JsonReader reader;
        int tmp;
        try {
            reader = new JsonReader(response);
            try {

                // result 为 -1 时改读 code
                resultCode = reader.getInt("result");
                message = reader.getString("message");
                // "code" is consulted only when "result" came back as -1; for example
                // {"result":-1,"code":1006} ends with resultCode 1006.
                if (resultCode == -1 && reader.has("code")) {
                    resultCode = reader.getInt("code");
                    message = reader.getString("message");
                }

                // A true "state" forces resultCode to 0; a false one leaves the earlier value
                // untouched.
                if (reader.has("state")) {
                    tmp = reader.getBoolean("state") ? 0 : -1;
                    if (tmp == 0) {
                        resultCode = tmp;
                    }
                }

            } catch (Throwable e) {
                // Catching here keeps a missing or mistyped status field from skipping parseData
                // below.
                e.printStackTrace();
            }

            if (reader != null) {
                JsonReader dataReader = null;
                // 有些接口返回的数据是在data的对象里面，不直接放在根下。
                if (reader.has("data")) {
                    dataReader = reader.getObject("data");
                } else {
                    dataReader = reader;
                }

                // Runs even when the status fields failed to read, so subclasses still get a
                // chance at the payload.
                parseData(dataReader);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 实际数据解析方法，在不同的具体相应类去写解析实现
     */
    public abstract void parseData(JsonReader dataReader) throws ApiException;

    /**
     * Field-by-field shallow copy made by Object.clone.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * These getters return "", -1, -1 and false for absent keys, so a caller cannot tell an absent
     * key from one that actually holds those values.
     */
    public String getString(JsonReader dataReader, String key) throws ApiException {
        if (dataReader.has(key)) {
            return dataReader.getString(key);
        } else
            return "";
    }

    public int getInt(JsonReader dataReader, String key) throws ApiException {
        if (dataReader.has(key)) {
            return dataReader.getInt(key);
        } else
            return -1;
    }

    public double getDouble(JsonReader dataReader, String key) throws ApiException {
        if (dataReader.has(key)) {
            return dataReader.getDouble(key);
        } else
            return -1;
    }

    public boolean getBoolean(JsonReader dataReader, String key)
            throws ApiException {
        if (dataReader.has(key)) {
            return dataReader.getBoolean(key);
        } else
            return false;
    }

}
