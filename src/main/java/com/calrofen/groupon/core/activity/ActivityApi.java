/*
 * Sends the list, delete, add and detail requests for activities to the server and turns each raw
 * reply into a typed model for the caller's listener. Each public method builds RequestParams and
 * wraps them in a Request tagged with a numeric id, with this object as the parsing callback. It
 * then enqueues the Request on the shared RequestDispatcher. When a reply arrives, parse picks the
 * model class by that same id, parses the text and hands the model to request.deliverResult. The
 * instance is a lazily created singleton; release discards it, so the next getInstance call makes
 * a fresh one.
 */
package com.calrofen.groupon.core.activity;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.core.model.ActivityCenterInfo;
import com.calrofen.groupon.core.model.EmptyAckResponse;
import com.calrofen.groupon.core.model.EmptyDetailResponse;
import com.calrofen.groupon.core.model.ActivityListResponse;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

// 活动
public class ActivityApi implements RequestCallback {
    /**
     * Shared instance; set by getInstance and cleared by release.
     */
    private static ActivityApi instance;

    /**
     * Creates the instance on first call. Null is tested again inside the class lock, so a thread
     * that waited on the lock reuses the instance another thread has just made.
     */
    public static ActivityApi getInstance() {
        if (instance == null) {
            synchronized (ActivityApi.class) {
                if (instance == null) {
                    instance = new ActivityApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void parse(String data, Request request) {
        // These ids must match the ones given to new Request in the methods below, and both
        // screens compare result.requestId against the same numbers. An id with no case here, or a
        // reply whose parse throws ApiException, reaches no deliverResult call.
        switch (request.requestId) {
            case 4865:
                // 获取活动
                ActivityListResponse activityListResponse = new ActivityListResponse();
                try {
                    activityListResponse.parse(data);
                    request.deliverResult(activityListResponse);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case 4866:
                // 删除活动
                EmptyDetailResponse emptyDetailResponse = new EmptyDetailResponse();
                try {
                    emptyDetailResponse.parse(data);
                    request.deliverResult(emptyDetailResponse);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case 4867:
                // 添加活动
                EmptyAckResponse emptyAckResponse = new EmptyAckResponse();
                try {
                    emptyAckResponse.parse(data);
                    request.deliverResult(emptyAckResponse);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case 4868:
                // 获取活动详情
                ActivityCenterInfo response = new ActivityCenterInfo();
                try {
                    response.parse(data);
                    request.deliverResult(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取活动列表
     *
     * @param listener 回调
     * @param page     页码
     */
    public void fetchActivityList(ResponseListener listener, int page) {
        RequestParams params = new RequestParams();
        // The "_c" and "_a" pair names the server action and is sent as parameters here;
        // addActivity puts the same pair in the URL query instead.
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "activities");
        // The page number travels as text, e.g. 2 becomes "2".
        params.addBodyParameter("page", page + "");
        Request request = new Request(4865, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        request.useCache = false;
        RequestDispatcher.getInstance().enqueue(request);
    }

    // 删除活动
    public void deleteActivity(ResponseListener listener, String activityId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "deleteActivity");
        params.addBodyParameter("activityId", activityId);
        Request request = new Request(4866, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        request.useCache = false;
        RequestDispatcher.getInstance().enqueue(request);
    }

    // 添加活动
    public void addActivity(ResponseListener listener, String activityId, String title, String content, String startDate, String endDate) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("activityId", activityId);
        params.addBodyParameter("title", title); // 活动名
        params.addBodyParameter("content", content); // 活动描述
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        // This is the only POST. The action pair is in the query string, and the form fields carry
        // the id, the title, the content and the two yyyy-MM-dd dates. ActivityEditActivity uses
        // this call both for new activities, with activityId "0", and for edits.
        Request request = new Request(4867, ApiConfig.BASE_URL + "/?_c=api&_a=addActivity", params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.POST);
        request.useCache = true;
        RequestDispatcher.getInstance().enqueue(request);
    }

    // 获取活动
    public void fetchActivity(ResponseListener listener, String activityId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "getActivity");
        params.addBodyParameter("activityId", activityId);
        Request request = new Request(4868, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        request.useCache = false;
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * Clears the shared reference so the next getInstance builds a new instance; System.gc only
     * asks the runtime to collect. ActivityEditActivity and MerchantActivityCenterActivity both
     * call this from onDestroy.
     */
    public void release() {
        if (instance != null) {
            instance = null;
            System.gc();
        }
    }
}
