/*
 * Holds a request's result; TaskQueue fills it with the decoded response body, which is null when
 * there is none.
 */
package com.calrofen.groupon.common.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
