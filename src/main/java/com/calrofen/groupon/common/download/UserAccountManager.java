/*
 * Runs account requests whose sensitive values must be encrypted with a server-issued key. init
 * stores the pending request's id, parameters, listener, URL, method and plain values in singleton
 * fields, then asks for a key with request id 4369. When the key reply reaches parse with
 * resultCode 0, sendRequest encrypts the values for the stored request id and enqueues the real
 * request; any other code is delivered to the listener instead. Replies to the real request come
 * back to parse and are parsed into a response type chosen by request id before deliverResult. A
 * second init before the key reply arrives overwrites the first call's pending state.
 */
package com.calrofen.groupon.common.download;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.download.model.TokenResponse;
import com.calrofen.groupon.common.download.model.UserActionResponse;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.common.crypto.CryptoUtil;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.core.model.EmptyUpdateResponse;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

import java.util.HashMap;

public class UserAccountManager implements RequestCallback {

    private static UserAccountManager instance;
    /**
     * The caller's own RequestParams object; sendRequest adds the encrypted fields to it.
     */
    private RequestParams params;
    private String url;
    private HttpRequest.HttpMethod method;
    private ResponseListener callback;
    /**
     * Id of the request waiting for a key; sendRequest uses it to choose which values to encrypt.
     */
    private int requestType;
    /**
     * Plain values keyed as "password", "oldPwd", "newPwd", "uid", "accessToken" or "phone"; only
     * keys read for the stored id matter.
     */
    private HashMap<String, String> extraParams;

    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void parse(String result, Request request) {
        switch (request.requestId) {
            // These ids all yield UserInfo; on ApiException the trace is printed and the partly
            // filled response is still delivered.
            case 22:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
                // 返回用户信息
                UserInfo response = new UserInfo();
                try {
                    response.parse(result);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                request.deliverResult(response);
                break;
            case 23:
                // 修改密码(用旧密码)
                UserInfo updateResponse = new UserInfo();
                try {
                    updateResponse.parse(result);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                request.deliverResult(updateResponse);
                break;
            // e.g. after init(23, ...), a key reply with resultCode 0 leads to sendRequest(23,
            // token), which encrypts oldPwd and newPwd.
            case 4369:
                //获取密匙
                TokenResponse tr = new TokenResponse();
                try {
                    tr.parse(result);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                if (tr.resultCode == 0) {
                    // The key request itself reports nothing to the caller.
                    request.callback = null;
                    // requestType is used rather than this request's id, which is 4369.
                    sendRequest(requestType, tr.token);
                } else {
                    // The pending request is then never sent; the listener receives the
                    // TokenResponse.
                    request.deliverResult(tr);
                }
                break;
            case 25:
                // Unlike the other cases, nothing is delivered when parsing throws.
                EmptyUpdateResponse sepwdResponse = new EmptyUpdateResponse();
                try {
                    sepwdResponse.parse(result);
                    request.deliverResult(sepwdResponse);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                UserActionResponse response_mv = new UserActionResponse();
                try {
                    response_mv.parse(result);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                request.deliverResult(response_mv);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the encrypted fields to the stored params and sends them with the stored URL, method
     * and listener; this is passed as callback so the reply returns to parse.
     */
    private void sendRequest(int requestId, String token) {
        // 用密匙加密敏感参数后再发出原请求
        switch (requestId) {
            case 22:
            case 32:
                // Ids 22 and 32 encrypt only the password.
                params.addBodyParameter("password", CryptoUtil.encrypt(extraParams.get("password"), token));
                break;

            case 23:
                // 修改密码(用旧密码)
                params.addBodyParameter("oldPwd", CryptoUtil.encrypt(extraParams.get("oldPwd"), token));
                params.addBodyParameter("newPwd", CryptoUtil.encrypt(extraParams.get("newPwd"), token));
                break;

            case 4099:
            case 4100:
                params.addBodyParameter("uid", CryptoUtil.encrypt(extraParams.get("uid"), token));
                params.addBodyParameter("accessToken", CryptoUtil.encrypt(extraParams.get("accessToken"), token));
                break;

            case 4101:
                // Same fields as 4099 and 4100.
                params.addBodyParameter("uid", CryptoUtil.encrypt(extraParams.get("uid"), token));
                params.addBodyParameter("accessToken", CryptoUtil.encrypt(extraParams.get("accessToken"), token));
                break;

            case 4102:
                params.addBodyParameter("phone", CryptoUtil.encrypt(extraParams.get("phone"), token));
                params.addBodyParameter("password", CryptoUtil.encrypt(extraParams.get("password"), token));
                break;

            case 4103:
                params.addBodyParameter("password", CryptoUtil.encrypt(extraParams.get("password"), token));
                break;

            default:
                // Any other id is sent with its params unchanged.
                break;
        }
        Request request = new Request(requestId, url, method, params, callback, this);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * Nothing is sent to url here; the real request goes out only after the key reply reaches
     * parse.
     */
    public void init(int requestId, ResponseListener listener, RequestParams rp, String url, HttpRequest.HttpMethod method, HashMap<String, String> extraParams) {
        this.requestType = requestId;
        this.params = rp;
        this.callback = listener;
        this.url = url;
        this.method = method;
        this.extraParams = extraParams;

        // A separate object for the key request, so the stored rp stays for the real request; this
        // local shadows the params field.
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "rawToken");

        // The listener is attached so a failed key reply can reach it through deliverResult in the
        // 4369 case.
        Request request = new Request(4369, ApiConfig.BASE_URL, params, callback, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * Drops the static reference so the next getInstance builds a fresh instance; System.gc only
     * requests a collection.
     */
    public void clear() {
        if (instance != null) {
            instance = null ;
            System.gc();
        }

    }
}
