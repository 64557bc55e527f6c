package com.calrofen.groupon.core.dishes;

import android.view.View;

class DishItemClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final int position;
    final DishListAdapter.DishItemHolder holder;

    DishItemClickListener(DishListAdapter adapter, int position, DishListAdapter.DishItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }


    @Override
    public void onClick(View v) {
        // The row is recorded before the dialog opens, because the delete button reads
        // deletePosition to pick the dish.
        adapter.deletePosition = position;
        adapter.showDeleteDialog(holder);
    }
}
