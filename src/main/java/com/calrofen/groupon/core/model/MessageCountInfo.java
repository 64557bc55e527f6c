/*
 * Reads the count from the "messages" key into messageCount. The field name and the JSON key
 * differ, so search by key when tracing.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class MessageCountInfo extends ApiResponse{

    public int messageCount;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        messageCount = r.getInt("messages");
    }
}
