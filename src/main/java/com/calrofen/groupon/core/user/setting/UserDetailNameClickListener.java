/*
 * The ViewBinder installs this debounced listener on the name view. It passes the clicked view to
 * UserDetailActivity.onClick, which decides what to do from the view's id.
 */
package com.calrofen.groupon.core.user.setting;

class UserDetailNameClickListener extends butterknife.internal.DebouncingOnClickListener {
  final com.calrofen.groupon.core.user.setting.UserDetailActivity$$ViewBinder binder;
  final com.calrofen.groupon.core.user.setting.UserDetailActivity activity;

  UserDetailNameClickListener(com.calrofen.groupon.core.user.setting.UserDetailActivity$$ViewBinder binder, com.calrofen.groupon.core.user.setting.UserDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    activity.onClick(view);
  }
}
