/*
 * Connects the back button of MerchantActivityCenterActivity to the activity. The back and edit
 * listeners both call the same onClick, so the passed view is all that separates them.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back button, also routed to the activity's single onClick after debouncing; binder is stored
 * but never read.
 */
class MerchantCenterBackClickListener extends DebouncingOnClickListener {
  final MerchantActivityCenterActivity$$ViewBinder binder;
  final MerchantActivityCenterActivity activity;

  MerchantCenterBackClickListener(MerchantActivityCenterActivity$$ViewBinder binder, MerchantActivityCenterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
