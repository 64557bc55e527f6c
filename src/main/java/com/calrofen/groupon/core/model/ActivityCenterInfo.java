/*
 * Parses a response holding a single activity. parseData builds one
 * ActivityListResponse.ActivityItem from the top-level fields, using a throwaway
 * ActivityListResponse as the outer instance the inner class needs.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class ActivityCenterInfo extends ApiResponse {

    public ActivityListResponse.ActivityItem activity;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        ActivityListResponse resp = new ActivityListResponse();
        this.activity = resp.new ActivityItem(r);
    }
}
