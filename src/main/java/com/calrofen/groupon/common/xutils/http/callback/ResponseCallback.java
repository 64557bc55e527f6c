/*
 * Receives the outcome of one TaskQueue request: onSuccess for a 2xx status with the body;
 * otherwise onFailure with the exception message or its toString, the reason phrase, or "HTTP
 * <status>".
 */
package com.calrofen.groupon.common.xutils.http.callback;

import com.calrofen.groupon.common.xutils.exception.HttpException;
import com.calrofen.groupon.common.xutils.http.ResponseInfo;

/**
 * Called once per request on a TaskQueue thread, never from inside submit.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
