/*
 * Handles pull-to-refresh: it clears loadingMore, which load-more sets, resets page to 1 and
 * fetches that page for the selected category.
 */
package com.calrofen.groupon.core.dishes;

import android.support.v4.widget.SwipeRefreshLayout;

class DishCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DishCenterActivity activity;

    DishCenterRefreshListener(DishCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadingMore = false;
        activity.page = 1;
        DishRequestManager.getInstance().fetchDishes(activity, activity.page, activity.categoryAdapter.selectedCategoryId);
    }
}
