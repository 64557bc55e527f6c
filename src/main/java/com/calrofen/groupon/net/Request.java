/*
 * Represents one API call and its two-phase lifecycle. RequestDispatcher.enqueue posts the request
 * to the dispatcher thread, which runs execute on the pool. In state 1, execute adds shared
 * parameters and submits the HTTP call with responseHandler; the handler stores the outcome in
 * response and posts MSG_RESPONSE, which runs execute again in state 2 to deliver it. Delivery
 * goes through the parser, which is expected to call deliverResult, or straight to the listener
 * when no parser is set; either way the listener is called on the main thread and skipped if its
 * screen is finishing. State then returns to 1, so the object can be enqueued again.
 */
package com.calrofen.groupon.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.GrouponApplication;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest.HttpMethod;
import com.calrofen.groupon.net.pool.ExecutorPool.Executable;
import com.calrofen.groupon.net.pool.ExecutorPool.Task;

public class Request implements Executable {

    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    public final int requestId;
    /**
     * 请求的url
     */
    public String url;
    /**
     * get 和 post
     */
    public HttpMethod method = HttpMethod.POST;
    /**
     * 请求参数集合
     */
    public RequestParams params = new RequestParams();
    /**
     * A single main-looper Handler shared by all requests; every listener callback is posted
     * through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResponseListener callback;
    public RequestCallback parser;
    public int errorFlags;
    public int retryCount;

    /**
     * 1 means ready to send; 2 means awaiting or delivering a reply. execute switches on it.
     */
    private int state = 1;

    /**
     * When false, device parameters are added before sending; when true, auth parameters are added
     * instead.
     */
    public boolean useCache = false;
    public boolean enabled = true;


    /**
     * params is kept by reference, and execute adds a Content-Type header to it for POST, so a
     * RequestParams reused across requests keeps that header.
     */
    public Request(int requestId, String url, HttpMethod method, RequestParams params,
                   ResponseListener callback, RequestCallback parser) {
        this.url = url;
        this.requestId = requestId;
        this.method = method;
        this.params = params;
        this.callback = callback;
        this.parser = parser;
    }


    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * Convenience form: POST with a fresh, empty parameter set.
     */
    public Request(int requestId, String url, ResponseListener callback, RequestCallback parser) {
        this(requestId, url, HttpMethod.POST, new RequestParams(), callback, parser);
    }

    public Request(int requestId, String url, RequestParams params, ResponseListener callback, RequestCallback parser) {
        this(requestId, url, HttpMethod.POST, params, callback, parser);
    }

    /**
     * The pool calls this once for each dispatcher message, so one round trip runs it twice: first
     * to send, then to deliver.
     */
    @Override
    public Object execute(Task task) {
        // Clearing response first means delivery only ever sees the reply to the current send.
        if (state == 1) {
            // 状态1：发起请求
            response = null;

            if (!useCache) {
                AppConfig.getInstanceAndRefresh(GrouponApplication.appContext).fillDeviceParams(params);

                // Only POST bodies are declared form-encoded; GET requests get no Content-Type.
                if (method == HttpMethod.POST) {
                    params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                }
            } else {
                AppConfig.getInstanceAndRefresh(GrouponApplication.appContext).fillAuthParams(params);
                if (method == HttpMethod.POST) {
                }
            }

            // Set before submitting: the reply may come back and run this request again before submit returns.
            state = 2;
            // Asynchronous: the TaskQueue calls back into responseHandler on completion, and
            // nothing is delivered until it does.
            RequestDispatcher.getInstance().getTaskQueue().submit(method, url, params, responseHandler);
        } else if (state == 2) {
            // 状态2：分发响应结果
            deliverResponse();
            // Resetting after delivery lets the same Request be enqueued again and send a fresh
            // call.
            state = 1;
        }
        return new Object();
    }

    /**
     * Written by ResponseHandler from the HTTP callback, then read by deliverResponse and
     * deliverResult on a pool thread.
     */
    RequestCallback.CallbackResult response;

    public void setResponse(RequestCallback.CallbackResult response) {
        this.response = response;
    }

    /**
     * Bridges the HTTP layer back into the dispatcher: both callbacks record the outcome and
     * re-post this Request as MSG_RESPONSE instead of delivering it directly.
     */
    public class ResponseHandler extends com.calrofen.groupon.common.xutils.http.callback.ResponseCallback<String> {
        @Override
        public void onSuccess(com.calrofen.groupon.common.xutils.http.ResponseInfo<String> info) {
            Message msg = Message.obtain();
            msg.what = RequestDispatcher.MSG_RESPONSE;
            // The response body string becomes the CallbackResult body that the parser receives.
            response = new RequestCallback.CallbackResult(RequestCallback.ResultState.SUCCED,
                    Request.this, info.result);
            msg.obj = Request.this;
            RequestDispatcher.getInstance().handler.sendMessage(msg);
        }

        @Override
        public void onFailure(com.calrofen.groupon.common.xutils.exception.HttpException error, String msg) {

            Message message = Message.obtain();
            message.what = RequestDispatcher.MSG_RESPONSE;
            // On failure, the body is the HTTP layer's error message, and the FAIL state later
            // turns into CODE_NETWORK_ERROR.
            response = new RequestCallback.CallbackResult(RequestCallback.ResultState.FAIL,
                    Request.this, msg);
            message.obj = Request.this;
            RequestDispatcher.getInstance().handler.sendMessage(message);
        }
    }

    ResponseHandler responseHandler = new ResponseHandler();

    void deliverResponse() {

        if (parser != null) {

            // Reset before each parse so a flag left over from an earlier round trip cannot hide a
            // parser that never delivered this time.
            callbackCalled = false;
            try {
                // The parser is expected to build an ApiResponse and pass it to deliverResult,
                // which sets callbackCalled.
                parser.parse(response.body, Request.this);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Covers a parser that threw or returned without delivering: the listener still hears
            // back, with ERROR_CODE and no data.
            if (!callbackCalled && callback != null) {
                // Delivered on the main thread, like every other result.
                final ResponseListener listener = callback;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCallbackActive()) {
                            listener.onResponse(new ResponseListener.ResponseResult(ResponseListener.ResponseResult.ERROR_CODE, null, null, Request.this.requestId));
                        }
                    }
                });
            }

        } else if (callback != null) {

            // Success keeps code 0, matching ResponseResult.SUCCESS_CODE, and failure uses
            // CODE_NETWORK_ERROR; the body goes along as the message either way.
            int code = 0;
            switch (response.state) {
                case FAIL:
                    code = ApiConfig.CODE_NETWORK_ERROR;
                    break;
                default:
                    break;
            }
            mainHandler.post(new DeliverFailureRunnable(this, code));

        }
    }

    private boolean callbackCalled = false;

    /**
     * Called by the parser on the pool thread; the listener runs later, on the main thread.
     */
    public void deliverResult(ApiResponse result) {

        callbackCalled = true;

        if (response != null) {

            // A transport failure overrides whatever the parser put into result: resultCode
            // becomes CODE_NETWORK_ERROR and message becomes the timeout text, even if the parser
            // read a code from the error body.
            switch (response.state) {
                case FAIL:
                    result.resultCode = ApiConfig.CODE_NETWORK_ERROR;
                    result.message = "网络连接超时";
                    break;
                default:
                    break;
            }
        }

        mainHandler.post(new DeliverResultRunnable(this, result));
    }

    /**
     * Returns false only for a support or platform Fragment whose activity is null or finishing,
     * or for an Activity that is finishing; any other listener, including null, counts as active.
     */
    public boolean isCallbackActive() {
        if (callback instanceof Fragment) {
            Fragment fragment = (Fragment) callback;
            // Fragment is being destroyed, don't return data
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return false;
            }
        }

        try {
            // We don't know that there is a native Fragment is present
            if (callback instanceof android.app.Fragment) {
                android.app.Fragment fragment = (android.app.Fragment) callback;
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return false;
                }
            }
        } catch (Throwable throwable) {

        }

        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Activity is being destroyed, don't return data
            if (activity == null || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

}
