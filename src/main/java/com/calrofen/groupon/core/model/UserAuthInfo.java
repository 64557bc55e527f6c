/*
 * Reads uid and key. When uid is present, it publishes uid as a new UserInfo to
 * DownloadConfigHolder.getInstance(), so a response without uid leaves the download config as this
 * call found it.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.net.ApiResponse;

public class UserAuthInfo extends ApiResponse {
    public String uid;
    public String key;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        uid = r.getString("uid");
        key = r.getString("key");
        if (uid != null) {
            UserInfo uinfo = new UserInfo();
            uinfo.uid = uid;
            DownloadConfigHolder.getInstance().setConfig(uinfo);
        }
    }
}
