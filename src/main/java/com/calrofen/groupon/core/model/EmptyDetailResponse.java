/*
 * parseData reads nothing from the JsonReader, so this response holds only what ApiResponse itself
 * provides.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class EmptyDetailResponse extends ApiResponse {
    @Override
    public void parseData(JsonReader r) throws ApiException {

    }
}
