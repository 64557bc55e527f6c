package com.calrofen.groupon.net;

public interface RequestCallback {
    public static enum ResultState{
        SUCCED,
        FAIL
    }
    void parse(String response,Request requestParams);
    public static class CallbackResult{
        public CallbackResult(ResultState state, Request params, String response) {
            this.state = state;
            this.request = params;
            this.body = response;
        }
        public ResultState state;
        public String body;
        public Request request;
    }
}
