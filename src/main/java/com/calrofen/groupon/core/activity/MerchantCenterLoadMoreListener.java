/*
 * Load-more callback for MerchantActivityCenterActivity: it sets the activity's loadingMore flag
 * and fetches the next page through ActivityApi, passing the activity along.
 */
package com.calrofen.groupon.core.activity;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

class MerchantCenterLoadMoreListener implements UltimateRecyclerView.OnLoadMoreListener {
  final MerchantActivityCenterActivity activity;

  MerchantCenterLoadMoreListener(MerchantActivityCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void loadMore(int itemsCount, int maxLastVisiblePosition){
      activity.loadingMore = true;
      // Raised before the fetch, so after page 1 this asks for page 2.
      ++activity.page;
      ActivityApi.getInstance().fetchActivityList(activity, activity.page);
  }
}
