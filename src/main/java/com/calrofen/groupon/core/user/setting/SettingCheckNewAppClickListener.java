/*
 * Connects one view of the settings screen to SettingActivity.onClick, which picks its action from
 * the view it is given.
 */
package com.calrofen.groupon.core.user.setting;

/**
 * Debounced click that passes the clicked view unchanged to SettingActivity.onClick; quick
 * repeated taps count once.
 */
class SettingCheckNewAppClickListener extends butterknife.internal.DebouncingOnClickListener {
  final com.calrofen.groupon.core.user.setting.SettingActivity$$ViewBinder binder;
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;

  SettingCheckNewAppClickListener(com.calrofen.groupon.core.user.setting.SettingActivity$$ViewBinder binder, com.calrofen.groupon.core.user.setting.SettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * Runs only while the superclass's static gate, shared by all debouncing listeners, is open; it
   * reopens on the view's next posted run.
   */
  @Override
  public void doClick(android.view.View view) {
    activity.onClick(view);
  }
}
