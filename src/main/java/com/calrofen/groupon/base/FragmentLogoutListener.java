package com.calrofen.groupon.base;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.core.user.LoginActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;

/**
 * Logs the user out from a fragment. It closes the fragment's dialog, stores a fresh UserInfo as
 * the session, clears cached login data and opens LoginActivity with isLoginInvalid set to true.
 * The fragment must be attached, because its activity supplies the Context.
 */
class FragmentLogoutListener implements View.OnClickListener{

    final BaseFragment fragment;

    FragmentLogoutListener(BaseFragment f){
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Unlike the activity version, the dialog is closed before logging out, with cancel
        // followed by dismiss.
        fragment.dialog.cancel();
        fragment.dialog.dismiss();

        AppConfig.getInstanceAndRefresh(fragment.getActivity()).saveUserSession(new UserInfo());

        // 删除缓存免登录数据
        UserDaoHelper.getInstance().deleteAll();
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("isLoginInvalid", true);
        fragment.startActivity(intent);
    }
}
