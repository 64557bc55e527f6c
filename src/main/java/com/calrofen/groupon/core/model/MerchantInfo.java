/*
 * parseData reads merchantName, branchName and avatar as strings from the top-level response
 * fields. The fields stay null until parseData runs.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class MerchantInfo extends ApiResponse{
    public String branchName;
     public String merchantName;
    public String avatar;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        merchantName = r.getString("merchantName");
        branchName = r.getString("branchName");
        avatar = r.getString("avatar");
    }
}
