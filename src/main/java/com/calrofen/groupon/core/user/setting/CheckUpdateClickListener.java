/*
 * Confirm-button handler for a CustomDialog shown from SettingActivity: it starts an update check
 * through the process-wide AppUpdater and then closes the dialog.
 */
package com.calrofen.groupon.core.user.setting;

class CheckUpdateClickListener implements android.view.View.OnClickListener {
  /**
   * Supplies the Context that AppUpdater.getInstance is called with.
   */
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;
  final com.calrofen.groupon.ui.CustomDialog dialog;

  CheckUpdateClickListener(com.calrofen.groupon.core.user.setting.SettingActivity activity, com.calrofen.groupon.ui.CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(android.view.View view) {
    // Runs checkUpdateWithOption(true), then closes the dialog whatever the check does.
    com.calrofen.groupon.common.download.AppUpdater.getInstance(activity).checkUpdateWithOption(true);
    dialog.dismiss();
  }
}
