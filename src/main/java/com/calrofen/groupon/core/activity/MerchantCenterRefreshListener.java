/*
 * Swipe-refresh callback for MerchantActivityCenterActivity: it clears loadingMore and resets page
 * to 1 before fetching, so the list is reloaded from its first page.
 */
package com.calrofen.groupon.core.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MerchantCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final MerchantActivityCenterActivity activity;

  MerchantCenterRefreshListener(MerchantActivityCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh(){
      activity.loadingMore = false;
      activity.page = 1;

      ActivityApi.getInstance().fetchActivityList(activity, activity.page);
  }
}
