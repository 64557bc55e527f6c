/*
 * Dismisses the owning BaseActivity's dialog on any click, so that dialog must already exist when
 * the click arrives.
 */
package com.calrofen.groupon.base;

import android.view.View;

/**
 *  Activity dialog消失响应事件监听器
 *
 */
class ActivityDialogDismissListener implements View.OnClickListener{
    final BaseActivity activity;

    ActivityDialogDismissListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
