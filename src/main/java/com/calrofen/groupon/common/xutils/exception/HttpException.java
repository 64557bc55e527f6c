/*
 * Carries a request failure to ResponseCallback.onFailure, either as a message (a non-2xx status)
 * or wrapping the exception that stopped the request.
 */
package com.calrofen.groupon.common.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
