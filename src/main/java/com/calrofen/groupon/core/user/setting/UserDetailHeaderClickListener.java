/*
 * The ViewBinder installs this debounced listener on the header view. It passes the clicked view
 * to UserDetailActivity.onClick, whose switch on the view id opens the photo-choice dialog.
 */
package com.calrofen.groupon.core.user.setting;

class UserDetailHeaderClickListener extends butterknife.internal.DebouncingOnClickListener {
  final com.calrofen.groupon.core.user.setting.UserDetailActivity$$ViewBinder binder;
  final com.calrofen.groupon.core.user.setting.UserDetailActivity activity;

  UserDetailHeaderClickListener(com.calrofen.groupon.core.user.setting.UserDetailActivity$$ViewBinder binder, com.calrofen.groupon.core.user.setting.UserDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    activity.onClick(view);
  }
}
