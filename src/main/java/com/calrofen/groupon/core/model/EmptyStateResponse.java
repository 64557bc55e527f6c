/*
 * Response type with an empty parseData; no payload field is kept beyond what ApiResponse
 * provides.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class EmptyStateResponse extends ApiResponse {
    @Override
    public void parseData(JsonReader r) throws ApiException {

    }
}
