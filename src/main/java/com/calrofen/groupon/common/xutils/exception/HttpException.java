package com.calrofen.groupon.common.xutils.exception;

public class HttpException extends Exception {

    /**
     * The HTTP status, or 0 when no status was received.
     */
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
