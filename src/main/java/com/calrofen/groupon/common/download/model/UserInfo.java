/*
 * Fills the user fields from a parsed reply; getString yields "" for a missing or null field, so
 * none of these fields is null after parsing.
 */
package com.calrofen.groupon.common.download.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

/**
 * The logged-in user. The server's "uid" fills both uid and userId, and "sid" fills sessionId,
 * the values AppConfig sends back as uid and sid.
 */
public class UserInfo extends ApiResponse {
    public String uid;
    public String userId;
    public String sessionId;
    public String avatarUrl;
    public String id;
    public String resultMessage;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        uid = r.getString("uid");
        userId = uid;
        sessionId = r.getString("sid");
        avatarUrl = r.getString("headPic");
        id = r.getString("id");
        // resultMessage is copied from the inherited message rather than read from r.
        resultMessage = message;
    }
}
