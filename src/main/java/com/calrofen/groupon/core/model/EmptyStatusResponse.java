/*
 * parseData ignores the JsonReader entirely, so an instance carries nothing beyond what
 * ApiResponse provides.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class EmptyStatusResponse extends ApiResponse {
    @Override
    public void parseData(JsonReader r) throws ApiException {

    }
}
