/*
 * Logs the user out on click. It stores a fresh UserInfo as the session, so AppConfig takes its
 * session and user ids from that new object. It then clears cached login data, opens LoginActivity
 * with isLoginInvalid set to true, and finally dismisses the activity's dialog.
 */
package com.calrofen.groupon.base;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.core.user.LoginActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;

/**
 * 退出登录监听器
 *
 */

class ActivityLogoutListener implements View.OnClickListener{
    final BaseActivity activity;
    ActivityLogoutListener(BaseActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // logout user 
        AppConfig.getInstanceAndRefresh(activity).saveUserSession(new UserInfo());
        // 删除缓存免登录数据
        UserDaoHelper.getInstance().deleteAll();
        
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isLoginInvalid", true);
        activity.startActivity(intent);
        activity.dialog.dismiss();
    }

}
