/*
 * Loads the next page when the list scrolls to its end, for the category currently selected in the
 * category adapter.
 */
package com.calrofen.groupon.core.dishes;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

class DishCenterLoadMoreListener implements UltimateRecyclerView.OnLoadMoreListener {
    final DishCenterActivity activity;

    DishCenterLoadMoreListener(DishCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        activity.loadingMore = true;
        // page is raised before the call, so the request goes out for the new value; for example,
        // page 1 becomes 2 and page 2 is fetched.
        DishRequestManager.getInstance().fetchDishes(activity, ++activity.page, activity.categoryAdapter.selectedCategoryId);
    }
}
