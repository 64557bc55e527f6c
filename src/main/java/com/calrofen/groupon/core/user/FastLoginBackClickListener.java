/*
 * Sends clicks on FastLoginActivity's back button to its onClick, the one handler shared with the
 * get-code and submit listeners, which can tell buttons apart only by the view; viewBinder is
 * never read.
 */
package com.calrofen.groupon.core.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Repeated clicks arriving in quick succession are dropped before they reach the activity.
 */
class FastLoginBackClickListener extends DebouncingOnClickListener {
  final FastLoginActivity$$ViewBinder viewBinder;
  final FastLoginActivity activity;

  FastLoginBackClickListener(
    FastLoginActivity$$ViewBinder viewBinder, FastLoginActivity activity) {
      super();
      this.viewBinder = viewBinder;
      this.activity = activity;
    }

  @Override
  public void doClick(View view) {
    // The clicked view is passed on unchanged.
    activity.onClick(view);
  }
}
