/*
 * Links one view on the password-change screen to ModificationPasswordActivity.onClick, which
 * branches on the view it is handed.
 */
package com.calrofen.groupon.core.user.setting;

/**
 * Debounced click that passes the clicked view unchanged to ModificationPasswordActivity.onClick;
 * quick repeated taps count once.
 */
class PasswordSubmitClickListener extends butterknife.internal.DebouncingOnClickListener {
  final com.calrofen.groupon.core.user.setting.ModificationPasswordActivity$$ViewBinder binder;
  final com.calrofen.groupon.core.user.setting.ModificationPasswordActivity activity;

  PasswordSubmitClickListener(com.calrofen.groupon.core.user.setting.ModificationPasswordActivity$$ViewBinder binder, com.calrofen.groupon.core.user.setting.ModificationPasswordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * Called only while the superclass's shared static gate is open; a tap on any debounced view
   * closes it until a runnable posted to that view runs.
   */
  @Override
  public void doClick(android.view.View view) {
    activity.onClick(view);
  }
}
