/*
 * Handles a tap on one category row: it moves the adapter's highlight, records the category's
 * typeId and requests the first page of dishes for it through DishRequestManager. The
 * selectedCategoryId stored here is the one DishCenterLoadMoreListener and
 * DishCenterRefreshListener later send.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.core.model.CategoryListResponse.CategoryType;

class DishCategoryItemClickListener implements View.OnClickListener {
    final DishCategoryAdapter adapter;
    final int position;
    final CategoryType category;

    DishCategoryItemClickListener(DishCategoryAdapter adapter, int position, CategoryType category) {
        this.adapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing, so it sends no duplicate request
        // for the same category.
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            adapter.selectedCategoryId = category.typeId;
            DishRequestManager.getInstance().fetchDishes(adapter.callback, 1, adapter.selectedCategoryId);
            adapter.clearPending = true;
        }
    }
}
