/*
 * Reads the "token" field into token when a reply is parsed; getString turns a missing or null
 * field into "", so token is never null afterwards.
 */
package com.calrofen.groupon.common.download.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

/**
 * Reply to the key request: the key that encrypts the fields of the following account request.
 */
public class TokenResponse extends ApiResponse {
    public String token;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        token = r.getString("token");
    }
}
