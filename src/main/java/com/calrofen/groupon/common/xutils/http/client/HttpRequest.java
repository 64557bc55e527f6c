/*
 * Holds the HttpMethod enum; TaskQueue sends a request body only for POST.
 */
package com.calrofen.groupon.common.xutils.http.client;

public class HttpRequest {

    /**
     * The constant names are sent as the request method.
     */
    public enum HttpMethod {
        GET,
        POST
    }
}
