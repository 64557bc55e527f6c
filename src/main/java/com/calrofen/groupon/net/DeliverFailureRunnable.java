/*
 * Posts a raw result to the listener on the main thread when a request has no parser. It wraps the
 * given code with the response body as the message and no data, and does nothing if the listener's
 * screen is finishing.
 */
package com.calrofen.groupon.net;

class DeliverFailureRunnable implements Runnable {
    final int code;
    final Request request;
    DeliverFailureRunnable( Request request, int code) {
        this.request = request;
        this.code = code;
    }
    @Override
    public void run() {
        if (this.request.isCallbackActive()) {
            ResponseListener.ResponseResult result =
                    new ResponseListener.ResponseResult(code, null, this.request.response.body, this.request.requestId);
            request.callback.onResponse(result);
        }
    }
}
