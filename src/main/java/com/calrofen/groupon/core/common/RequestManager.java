/*
 * Builds the app's four API requests and turns each raw reply into a typed response. Each request
 * method packs controller and action parameters, tags a Request with an id, registers this
 * singleton as its callback and queues it on the shared dispatcher. When data comes back, parse
 * switches on that id to pick the response class, parses the text into it and hands the object to
 * request.deliverResult.
 */
package com.calrofen.groupon.core.common;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.core.model.ArticleListResponse;
import com.calrofen.groupon.core.model.ColumnListResponse;
import com.calrofen.groupon.core.model.MerchantInfo;
import com.calrofen.groupon.core.model.MessageCountInfo;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

public class RequestManager implements RequestCallback {

    private static RequestManager instance;

    /**
     * Lazy singleton. The second null check inside the class lock stops two threads that both saw
     * null from each building an instance. Once the instance exists, calls skip the lock.
     */
    public static RequestManager getInstance(){
        if(instance == null)
            synchronized (RequestManager.class){
                if(instance == null)
                    instance = new RequestManager();
            }
        return instance;
    }

    @Override
    public void parse(String data, Request request) {
        // The id set by the request method picks the parser, so 256 through 259 here must match
        // the ids in the four request methods below. An id with no case is dropped silently. An
        // ApiException from parse only prints a stack trace, so nothing is delivered for that
        // request.
        switch (request.requestId){
            case 256:
                ArticleListResponse articleListResponse = new ArticleListResponse();
                try{
                    articleListResponse.parse(data);
                    request.deliverResult(articleListResponse);
                }catch (ApiException e1){
                    e1.printStackTrace();
                }
                break;
            case 257:
                ColumnListResponse columnListResponse = new ColumnListResponse();
                try{
                    columnListResponse.parse(data);
                    request.deliverResult(columnListResponse);
                }catch (ApiException e1){
                    e1.printStackTrace();
                }
                break;
            case 258:
                MerchantInfo merchantInfo = new MerchantInfo();
                try{
                    merchantInfo.parse(data);
                    request.deliverResult(merchantInfo);
                }catch (ApiException e1){
                    e1.printStackTrace();
                }
                break;
            case 259:
                MessageCountInfo countInfo = new MessageCountInfo();
                try{
                    countInfo.parse(data);
                    request.deliverResult(countInfo);
                }catch (ApiException e1){
                    e1.printStackTrace();
                }
                break;
        }
    }

    public void requestIndexArticle(ResponseListener responseListener, int page){
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("_c","api");
        entity.addBodyParameter("_a","indexArticle");
        entity.addBodyParameter("page",page + "");
        // Id 256 routes the reply to the first case in parse. This manager is passed as the
        // callback that owns parse.
        Request request = new Request(256, ApiConfig.BASE_URL,entity,responseListener,this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    public void requestIndexColumn(ResponseListener responseListener){
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("_c","api");
        entity.addBodyParameter("_a","indexColumn");
        Request request = new Request(257, ApiConfig.BASE_URL,entity,responseListener,this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    public void requestUserInfo(ResponseListener responseListener,String id){
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("_c","api");
        entity.addBodyParameter("_a","userInfo");
        entity.addBodyParameter("uid",id);
        Request request = new Request(258, ApiConfig.BASE_URL,entity,responseListener,this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    public void requestInfoNumber(ResponseListener responseListener){
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("_c","api");
        entity.addBodyParameter("_a","infoNumber");
        Request request = new Request(259, ApiConfig.BASE_URL,entity,responseListener,this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one, then asks the VM for a
     * collection. Callers still holding the old reference keep using it.
     */
    public void clearInstance(){
        if(instance != null){
            instance = null;
            System.gc();
        }
    }
}
