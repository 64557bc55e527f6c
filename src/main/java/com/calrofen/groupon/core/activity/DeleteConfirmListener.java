package com.calrofen.groupon.core.activity;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final CustomDialog dialog;

    DeleteConfirmListener(ActivityCenterAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        // 删除
        ActivityApi.getInstance().deleteActivity(adapter.listener, adapter.items.get(adapter.deletePosition).activityId);
        dialog.dismiss();
    }
}
