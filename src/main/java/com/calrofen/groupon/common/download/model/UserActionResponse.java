/*
 * Parsing reads nothing from r; it only copies the inherited message field into resultMessage, so
 * the value is whatever message held at that moment.
 */
package com.calrofen.groupon.common.download.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

/**
 * An account action with no payload; only the status and its message are kept.
 */
public class UserActionResponse extends ApiResponse {
    public String resultMessage;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        resultMessage = message;
    }
}
