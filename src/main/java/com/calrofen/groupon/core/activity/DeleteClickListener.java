/*
 * Plain, not debounced, listener for a row's delete button. It keeps the adapter and the row
 * position fixed when it was built, and a click asks the adapter to show its remove dialog for
 * that position.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final int position;

    DeleteClickListener(ActivityCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // The dialog keeps the row; deletePosition is set only when the delete is confirmed, so a
        // dialog opened and cancelled meanwhile does not change which row a pending reply removes.
        adapter.showRemoveDialog(position);
    }
}
