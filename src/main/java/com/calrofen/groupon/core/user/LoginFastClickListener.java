/*
 * Forwards a click on the login screen to LoginActivity.onClick, which tells the buttons apart by
 * the view it receives.
 */
package com.calrofen.groupon.core.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Repeated clicks arriving in quick succession are dropped before reaching the activity.
 */
class LoginFastClickListener extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder viewBinder;
  final LoginActivity activity;

  LoginFastClickListener(
    LoginActivity$$ViewBinder viewBinder, LoginActivity activity) {
      super();
      this.viewBinder = viewBinder;
      this.activity = activity;
    }

  /**
   * Called only from the superclass onClick, whose static gate is shared by every
   * DebouncingOnClickListener and reopens on the view's next posted run.
   */
  @Override
  public void doClick(View view) {
    // The clicked view is passed on unchanged.
    activity.onClick(view);
  }
}
