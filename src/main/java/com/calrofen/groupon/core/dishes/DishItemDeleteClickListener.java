/*
 * Plain, not debounced, listener for a dish row's delete button. It keeps the adapter, the row's
 * holder and the row position fixed at creation, and a click asks the adapter to show its delete
 * dialog for them.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

class DishItemDeleteClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final int position;
    final DishListAdapter.DishItemHolder holder;

    DishItemDeleteClickListener(DishListAdapter adapter, int position, DishListAdapter.DishItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }


    @Override
    public void onClick(View v) {
        // The dialog keeps the row; deletePosition is set only when the delete is confirmed, so a
        // dialog opened and cancelled meanwhile does not change which row a pending reply removes.
        adapter.showDeleteDialog(holder, position);
    }
}
