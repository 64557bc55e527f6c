/*
 * parseData copies the "url" string field into url, and nothing else in the response is read.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class WebUrlInfo extends ApiResponse {
    public String url;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        url = r.getString("url");
    }
}
