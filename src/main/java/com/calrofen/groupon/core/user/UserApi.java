/*
 * Sends the app's user account requests and turns their responses into model objects. Each request
 * method fills RequestParams, mostly with an _c/_a pair naming the server action. It then either
 * enqueues a Request on RequestDispatcher, with a numeric id and this object as its
 * RequestCallback, or passes the id, params, URL, HTTP method and a map of extra fields to
 * UserAccountManager.init. parse later reads request.requestId to pick the model to build and
 * deliver, so each request id and its parse case must stay in step. One shared instance comes from
 * getInstance and is dropped by releaseInstance.
 */
package com.calrofen.groupon.core.user;

import com.calrofen.groupon.common.download.UserAccountManager;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.core.model.ShopContactInfo;
import com.calrofen.groupon.core.model.UserAuthInfo;
import com.calrofen.groupon.core.model.WebUrlInfo;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

import java.io.File;
import java.util.HashMap;

public class UserApi implements RequestCallback {

    /**
     * Lazily created by getInstance. releaseInstance sets it back to null, so the next getInstance
     * makes a new one.
     */
    private static UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            // The first check avoids the lock once an instance exists. The second, under the class
            // lock, stops two threads that both saw null from each creating one.
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void parse(String source, Request request) {
        // A requestId with no case here is ignored: nothing is parsed or delivered.
        switch (request.requestId) {
            case 23: {
                UserInfo userInfo = new UserInfo();
                try {
                    userInfo.parse(source);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // 解析失败时同样回调
                request.deliverResult(userInfo);
            }
            break;
            // Unlike case 23, this and the later cases deliver only when parsing succeeds. On an
            // ApiException the trace is printed and the listener gets no result.
            case 24: {
                UserAuthInfo userAuthInfo = new UserAuthInfo();
                try {
                    userAuthInfo.parse(source);
                    request.deliverResult(userAuthInfo);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 514: {
                ShopContactInfo shopContactInfo = new ShopContactInfo();
                try {
                    shopContactInfo.parse(source);
                    request.deliverResult(shopContactInfo);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            // Both loginByCode and loginByPassword use id 4102, and a response under it is parsed
            // as UserInfo.
            case 4102: {
                UserInfo userInfo = new UserInfo();
                try {
                    userInfo.parse(source);
                    request.deliverResult(userInfo);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            // 4103 is the id registerMerchant passes to UserAccountManager.
            case 4103: {
                UserInfo userInfo = new UserInfo();
                try {
                    userInfo.parse(source);
                    request.deliverResult(userInfo);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            // 5377 is the id of uploadHeadPic, whose response is read as a WebUrlInfo.
            case 5377: {
                WebUrlInfo webUrlInfo = new WebUrlInfo();
                try {
                    webUrlInfo.parse(source);
                    request.deliverResult(webUrlInfo);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * 使用手机号密码登录
     *
     * @param listener
     * @param mobile
     * @param password
     * @param imgCode
     */
    public void loginByPassword(ResponseListener listener, String mobile, String password, String imgCode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "pwdLogin");
        // Only imgCode goes into the params; phone and password go in the args map handed to
        // UserAccountManager along with the params.
        params.addBodyParameter("imgCode", imgCode);
        HashMap<String, String> args = new HashMap<>();
        args.put("phone", mobile);
        args.put("password", password);
        UserAccountManager.getInstance().init(4102, listener, params, ApiConfig.BASE_URL, HttpRequest.HttpMethod.GET, args);
    }

    /**
     * 请求登录验证码
     *
     * @param listener
     * @param mobile
     */
    public void requestLoginCode(ResponseListener listener, String mobile) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "getLoginCode");
        params.addBodyParameter("phone", mobile);
        // Id 512, shared with requestForgetCode, has no parse case, so no parsed model is
        // delivered for it.
        Request request = new Request(512, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * 使用验证码登录
     *
     * @param listener
     * @param mobile
     * @param code
     */
    public void loginByCode(ResponseListener listener, String mobile, String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "loginByCodePhone");
        params.addBodyParameter("code", code);
        params.addBodyParameter("phone", mobile);
        // Same id 4102 as loginByPassword, but sent straight to the dispatcher with both phone and
        // code in params.
        Request request = new Request(4102, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * 请求忘记密码验证码
     *
     * @param listener
     * @param mobile
     */
    public void requestForgetCode(ResponseListener listener, String mobile) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "getForgetCode");
        params.addBodyParameter("phone", mobile);
        Request request = new Request(512, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * 校验忘记密码验证码
     *
     * @param listener
     * @param mobile
     * @param code
     */
    public void checkForgetCode(ResponseListener listener, String mobile, String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "checkForgetCode");
        params.addBodyParameter("code", code);
        params.addBodyParameter("phone", mobile);
        // Id 24 makes parse build a UserAuthInfo from the response.
        Request request = new Request(24, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * 注册商家
     *
     * @param listener
     * @param phone
     * @param password
     * @param merchantName
     * @param branchName
     */
    public void registerMerchant(ResponseListener listener, String phone, String password, String merchantName, String branchName) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("merchantName", merchantName);
        params.addBodyParameter("branchName", branchName);
        // contact is always sent, as an empty string.
        params.addBodyParameter("contact", "");
        HashMap<String, String> args = new HashMap<>();
        args.put("password", password);
        // Here _c and _a are in the URL's query string instead of params, and the request is a
        // POST. The password travels in args.
        UserAccountManager.getInstance().init(4103, listener, params, ApiConfig.BASE_URL + "/?_c=api&_a=register", HttpRequest.HttpMethod.POST, args);
    }

    public void modifyPassword(ResponseListener listener, String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "modifyPwd");
        HashMap<String, String> args = new HashMap<>();
        args.put("oldPwd", oldPassword);
        args.put("newPwd", newPassword);
        // Id 23 is the one parse delivers even when the UserInfo fails to parse.
        UserAccountManager.getInstance().init(23, listener, params, ApiConfig.BASE_URL, HttpRequest.HttpMethod.GET, args);
    }

    public void resetPassword(ResponseListener listener, String mobile, String key, String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "forgetResetPwd");
        params.addBodyParameter("phone", mobile);
        params.addBodyParameter("key", key);
        HashMap<String, String> args = new HashMap<>();
        args.put("password", password);
        // Id 32 has no case in parse.
        UserAccountManager.getInstance().init(32, listener, params, ApiConfig.BASE_URL, HttpRequest.HttpMethod.GET, args);
    }

    /**
     * 获取联系信息
     *
     * @param listener
     */
    public void requestContactInfo(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "getContactInfo");
        // Id 514 makes parse build a ShopContactInfo.
        Request request = new Request(514, ApiConfig.BASE_URL, params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * 上传用户头像
     *
     * @param listener
     * @param source
     */
    public void uploadHeadPic(ResponseListener listener, String source) {
        RequestParams params = new RequestParams();
        // _c and _a go in the query string, while the body carries the picture file under pic.
        params.addQueryStringParameter("_c", "api");
        params.addQueryStringParameter("_a", "head");
        File file = new File(source);
        // If no file exists at source, nothing is enqueued and the listener is never called.
        if (file.exists()) {
            params.addBodyParameter("pic", file);
            Request request = new Request(5377, ApiConfig.BASE_URL, params, listener, this);
            request.useCache = true;
            RequestDispatcher.getInstance().enqueue(request);
        }
    }

    public void releaseInstance() {
        // Clearing the field does not affect holders of the old instance; System.gc() is only a
        // hint to the runtime.
        if (instance != null) {
            instance = null;
            System.gc();
        }
    }
}
