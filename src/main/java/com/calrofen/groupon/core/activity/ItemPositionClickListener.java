package com.calrofen.groupon.core.activity;

import android.view.View;

class ItemPositionClickListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final int position;

    ItemPositionClickListener(ActivityCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // Must be set before the dialog opens; DeleteConfirmListener reads deletePosition to pick
        // the item.
        adapter.deletePosition = position;
        adapter.showRemoveDialog();
    }
}
