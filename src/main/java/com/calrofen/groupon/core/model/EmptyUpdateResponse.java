/*
 * Response type whose parseData reads no fields, leaving only what ApiResponse itself holds.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class EmptyUpdateResponse extends ApiResponse {
    @Override
    public void parseData(JsonReader r) throws ApiException {
    }
}
