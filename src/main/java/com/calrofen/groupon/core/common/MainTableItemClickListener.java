/*
 * Opens the screen for the tapped column by passing its columnId to
 * MainTableAdapter.startTargetActivity; ids outside 1 to 5 open nothing.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import com.calrofen.groupon.core.model.ColumnListResponse.ColumnItem;

class MainTableItemClickListener implements View.OnClickListener {

    final MainTableAdapter adapter;
    final ColumnItem item;

    MainTableItemClickListener(MainTableAdapter adapter, ColumnItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.adapter.startTargetActivity(this.item.columnId);
    }
}
