/*
 * parseData reads phone and workTime as strings from the top-level response fields. Both stay null
 * until it runs.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

public class ShopContactInfo extends ApiResponse{
     public String phone;

    public String workTime;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        phone = r.getString("phone");
         workTime = r.getString("workTime");
    }
}
