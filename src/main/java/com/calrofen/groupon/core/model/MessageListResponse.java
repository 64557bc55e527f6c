/*
 * Parses messages. parseData appends a MessageItem per element of the "messages" array, in order,
 * with status as an int and msgId, title, content and timeStr as strings. A missing key leaves
 * messages empty, and repeated calls append.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListResponse extends ApiResponse implements Serializable {
    public ArrayList<MessageItem> messages = new ArrayList<MessageItem>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if (r.has("messages")) {
            JsonArrayReader array = r.getArray("messages");
            for (int i = 0; i < array.length(); ++i) {
                MessageItem info = new MessageItem(array.getObject(i));
                messages.add(info);
            }
        }
    }

    /**
     * Inner class, so serializing one also serializes the enclosing MessageListResponse, which
     * both being Serializable permits.
     */
    public class MessageItem implements Serializable {
        public int status;
        public String msgId;
        public String title;
        public String content;
        public String timeStr;

        public MessageItem(JsonReader r) {
            status = r.getInt("status");
            msgId = r.getString("msgId");
            title = r.getString("title");
            content = r.getString("content");
            timeStr = r.getString("timeStr");
        }
    }
}
