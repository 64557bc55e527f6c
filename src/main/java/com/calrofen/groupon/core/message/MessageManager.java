/*
 * Builds and parses the message-list request. fetchMessages queues a GET with request id 5121 and
 * the page number on the shared RequestDispatcher, with this manager as the parser and the caller
 * as the listener. parse turns a body for id 5121 into a MessageListResponse and hands it to the
 * request. The singleton is created lazily, and release clears it so that a later getInstance
 * builds a fresh one.
 */
package com.calrofen.groupon.core.message;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.core.model.MessageListResponse;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

/**
 * @Describe 消息管理类
 */
public class MessageManager implements RequestCallback {


    private static MessageManager instance;

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void parse(String response, Request request) {

        switch (request.requestId) {
            case 5121:
                MessageListResponse responseObject = new MessageListResponse();
                try {
                    responseObject.parse(response);
                    request.deliverResult(responseObject);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    public void fetchMessages(ResponseListener responseListener, int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "messages");
        // The page number is sent as text; e.g. page 2 becomes "2".
        params.addBodyParameter("page", "" + page);
        Request request = new Request(5121, ApiConfig.BASE_URL, params, responseListener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    public void release() {
        if (instance != null) {
            // Holders of the old instance keep using it; only later getInstance calls build a new
            // one.
            instance = null;
            System.gc();
        }
    }

}
