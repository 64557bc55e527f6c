package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to the activity's shared onClick, which branches on the view; binder
 * is stored but never read.
 */
class MerchantCenterFirstClickListener extends DebouncingOnClickListener {
  final MerchantActivityCenterActivity$$ViewBinder binder;
  final MerchantActivityCenterActivity activity;

  MerchantCenterFirstClickListener(MerchantActivityCenterActivity$$ViewBinder binder, MerchantActivityCenterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
