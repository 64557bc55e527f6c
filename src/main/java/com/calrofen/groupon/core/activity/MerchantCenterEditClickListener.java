/*
 * Connects the edit button of MerchantActivityCenterActivity to the activity. Since the back
 * listener calls the same onClick, the activity must branch on the view it receives.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Edit button: forwards a debounced click to the activity's shared onClick, which branches on the
 * view; binder is stored but never read.
 */
class MerchantCenterEditClickListener extends DebouncingOnClickListener {
  final MerchantActivityCenterActivity$$ViewBinder binder;
  final MerchantActivityCenterActivity activity;

  MerchantCenterEditClickListener(MerchantActivityCenterActivity$$ViewBinder binder, MerchantActivityCenterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
