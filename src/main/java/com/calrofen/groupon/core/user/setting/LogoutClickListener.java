/*
 * Logs the user out once they confirm in a dialog. It overwrites the saved session with an empty
 * UserInfo, deletes all user rows through the DAO helper, and opens the login screen. It then
 * returns RESULT_OK with no data to the caller and closes both the settings activity and the
 * dialog.
 */
package com.calrofen.groupon.core.user.setting;

class LogoutClickListener implements android.view.View.OnClickListener {
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;
  final com.calrofen.groupon.ui.CustomDialog dialog;

  LogoutClickListener(com.calrofen.groupon.core.user.setting.SettingActivity activity, com.calrofen.groupon.ui.CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(android.view.View view) {
    com.calrofen.groupon.base.AppConfig.getInstanceAndRefresh(activity).saveUserSession(new com.calrofen.groupon.common.download.model.UserInfo());
    com.calrofen.groupon.db.helper.UserDaoHelper.getInstance().deleteAll();
    activity.startActivity(new android.content.Intent(activity, com.calrofen.groupon.core.user.LoginActivity.class));
    activity.setResult(android.app.Activity.RESULT_OK, null);
    activity.finish();
    dialog.dismiss();
  }
}
