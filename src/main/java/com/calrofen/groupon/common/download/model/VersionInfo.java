/*
 * Holds the fields of a version-check reply, read in parseData, plus a manual flag that parsing
 * never touches.
 */
package com.calrofen.groupon.common.download.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

/**
 * The latest app version. code mirrors resultCode once a reply has been parsed and stays -1 when
 * nothing could be read.
 */
public class VersionInfo extends ApiResponse {
    public int code = -1;
    public String downloadUrl;
    public String sdkVersion;
    public int versionCode;
    /**
     * "1" forces the update.
     */
    public String forceFlag;
    /**
     * Set by the client when the user asked for the check.
     */
    public boolean manual;

    @Override
    public void parseData(JsonReader r) throws ApiException {
        code = resultCode;
        downloadUrl = r.getString("downloadUrl");
        sdkVersion = r.getString("sdkVersion");
        // A missing or non-numeric versionCode gives -1, while text such as "12" still reads as
        // 12.
        versionCode = r.getInt("versionCode");
        // A missing forceFlag becomes "", which never equals "1".
        forceFlag = r.getString("forceFlag");
    }
}
