/*
 * Contract for the per-request parser: parse receives the raw body, or the HTTP error message,
 * with its Request and should finish by calling request.deliverResult. CallbackResult carries that
 * body, the request and whether the HTTP call succeeded.
 */
package com.calrofen.groupon.net;

public interface RequestCallback {
    public static enum ResultState{
        SUCCED,
        FAIL
    }
    void parse(String response,Request request);
    public static class CallbackResult{
        public CallbackResult(ResultState state, Request request, String body) {
            this.state = state;
            this.request = request;
            this.body = body;
        }
        public ResultState state;
        public String body;
        public Request request;
    }
}
