/*
 * Opens DishAddActivity to edit an existing dish, passing type 1 and the dish itself as extras. It
 * starts the screen for a result with request code 0.
 */
package com.calrofen.groupon.core.dishes;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.model.DishListResponse;

class DishItemEditClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final int position;
    final DishListResponse.DishItem dish;

    DishItemEditClickListener(DishListAdapter adapter, int position, DishListResponse.DishItem dish) {
        this.adapter = adapter;
        this.position = position;
        this.dish = dish;

    }

    @Override
    public void onClick(View view) {
        // The row index is kept on the shared adapter, not put in the Intent.
        adapter.editPosition = position;
        // adapter.context must be a DishCenterActivity, because the next step casts it to start
        // the activity.
        Intent intent = new Intent(adapter.context, DishAddActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("dish", dish);
        ((DishCenterActivity)adapter.context).startActivityForResult(intent, 0);
    }
}
