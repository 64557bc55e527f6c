/*
 * Delivers a parsed ApiResponse to the request's listener on the main thread, after
 * Request.deliverResult posts it. Before the listener sees the result, two kinds of result code
 * trigger side effects. Code 1005 shows a not-logged-in toast through the listener's Fragment or
 * Activity. Codes 1006 and 1045 delete the stored user records and blank the session and user ids.
 * Nothing runs if the listener's screen is gone.
 */
package com.calrofen.groupon.net;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.db.helper.UserDaoHelper;

class DeliverResultRunnable implements Runnable {
    final ApiResponse result;
    final Request request;
    DeliverResultRunnable( Request request, ApiResponse result) {
        this.request = request;
        this.result = result;
    }
    @Override
    public void run() {
        if (this.request.isCallbackActive()) {
            // The toast appears only when the listener is itself a Fragment or an Activity; other
            // listener types get no message but still receive the result below.
            if (result.resultCode == 1005) {
                // 提示需要登录
                if (request.callback instanceof Fragment) {
                    Toast.makeText(((Fragment) request.callback).getActivity(),
                            "您没有登录,请登录", Toast.LENGTH_SHORT).show();
                }else if (request.callback instanceof Activity) {
                    Toast.makeText((Activity)request.callback,
                            "您没有登录,请登录", Toast.LENGTH_SHORT).show();
                }
            }else if(result.resultCode == 1006||result.resultCode == 1045){
                Activity activity =null;
                if (request.callback instanceof Fragment) {
                    activity =  ((Fragment) request.callback).getActivity();
                }else if (request.callback instanceof Activity) {
                    activity = (Activity)request.callback;
                }
                // 清除本地用户信息
                UserDaoHelper.getInstance().deleteAll();
                // activity stays null when the listener is neither a Fragment nor an Activity.
                AppConfig.getInstanceAndRefresh(activity).setSessionId("");
                AppConfig.getInstanceAndRefresh(activity).setUserId("");
            }

            if (request.callback != null) {
                // The ApiResponse travels as data and its message as the message, with resultCode
                // passed through unchanged, including the codes handled above.
                ResponseListener.ResponseResult response = new ResponseListener.ResponseResult(result.resultCode, result, result.message, request.requestId);
                request.callback
                        .onResponse(response);
            }
        }
    }
}
