/*
 * Cancel-side handler for a CustomDialog shown from SettingActivity.
 */
package com.calrofen.groupon.core.user.setting;

/**
 * Only closes the dialog; nothing else changes.
 */
class CheckUpdateDismissListener implements android.view.View.OnClickListener {
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;
  final com.calrofen.groupon.ui.CustomDialog dialog;

  CheckUpdateDismissListener(com.calrofen.groupon.core.user.setting.SettingActivity activity, com.calrofen.groupon.ui.CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(android.view.View view) {
    // No call reaches the activity, so the action the dialog offered never starts.
    dialog.dismiss();
  }
}
