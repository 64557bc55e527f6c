/*
 * Runs when the user confirms a cache clear in a dialog. It clears the image loader's cache, shows
 * a completion toast, resets the size label to "0.00 M" without measuring again, and dismisses the
 * dialog.
 */
package com.calrofen.groupon.core.user.setting;

class ClearCacheClickListener implements android.view.View.OnClickListener {
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;
  final com.calrofen.groupon.ui.CustomDialog dialog;

  ClearCacheClickListener(com.calrofen.groupon.core.user.setting.SettingActivity activity, com.calrofen.groupon.ui.CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(android.view.View view) {
    com.calrofen.groupon.common.util.ImageLoader.getInstance().clearCache();
    android.widget.Toast.makeText(activity, "完成清理", android.widget.Toast.LENGTH_SHORT).show();
    activity.mSettingCacheSize.setText("0.00 M");
    dialog.dismiss();
  }
}
