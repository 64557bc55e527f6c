/*
 * Confirms a delete from the list. It records the row on the adapter, asks the server to delete
 * that row's activity through the adapter's listener, and closes the dialog.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final CustomDialog dialog;
    final int position;

    DeleteConfirmListener(ActivityCenterAdapter adapter, CustomDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // 删除
        adapter.deletePosition = position;
        ActivityApi.getInstance().deleteActivity(adapter.listener, adapter.items.get(adapter.deletePosition).activityId);
        // The dialog closes at once, before the server replies.
        dialog.dismiss();
    }
}
