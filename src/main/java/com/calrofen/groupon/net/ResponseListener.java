package com.calrofen.groupon.net;

/**
 * Called on the main thread with a ResponseResult. code is the API result code, CODE_NETWORK_ERROR
 * on transport failure, or ERROR_CODE when the parser never delivered. data is the parsed
 * ApiResponse or null, and message is the API message or the raw body.
 */
public interface ResponseListener {
    void onResponse(ResponseResult response);
    class ResponseResult {

        public static final int SUCCESS_CODE = 0;   // 成功标识

        public static final int ERROR_CODE = -1;    // 错误标识

        public ResponseResult(int code, Object data, String message, int requestId) {
            this.code = code;
            this.data = data;
            this.message = message;
            this.requestId = requestId;
        }

        public int code;            // 返回码

        public Object data;         // 具体的返回数据

        public int requestId;// 用来区分是哪一个请求

        public String message;      // 返回信息
    }
}
