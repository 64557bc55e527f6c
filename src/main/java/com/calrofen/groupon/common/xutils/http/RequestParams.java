/*
 * Collects the query params, body params, files and headers of one request, in the order they are
 * added, for TaskQueue to encode. The getters return the live collections rather than copies, and
 * TaskQueue reads them later on a worker thread, so filling should be finished before submit.
 */
package com.calrofen.groupon.common.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parameters of one request. Query-string parameters always go in the URL. Body parameters go in
 * the URL for a GET and in the body otherwise. Files turn a POST into multipart/form-data.
 */
public class RequestParams {

    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    /**
     * Written to the URL for GET and to the form or multipart body for POST.
     */
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    /**
     * Keyed by field name, so a second file under the same key replaces the first; insertion order
     * decides the order of the multipart parts.
     */
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
    /**
     * Duplicate names are kept here; only the last one takes effect on the connection.
     */
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();

    public RequestParams() {
    }

    /**
     * A later header with the same name replaces the earlier one when the request is sent.
     */
    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    /**
     * A null value is kept here and skipped when the request is encoded.
     */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * A null name or value is stored and later skipped during encoding, as for query params.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * Any entry here turns a POST into a multipart body; a GET ignores these files.
     */
    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    /**
     * The body parameters, in the order they were added.
     */
    public List<NameValuePair> getParams() {
        return bodyParams;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public LinkedHashMap<String, File> getFileParams() {
        return fileParams;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }
}
