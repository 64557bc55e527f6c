/*
 * Each run starts a new CacheSizeTask, which measures the settings activity's cache off the UI
 * thread and then writes the size to its label.
 */
package com.calrofen.groupon.core.user.setting;

class CacheSizeRunnable implements java.lang.Runnable {
  final com.calrofen.groupon.core.user.setting.SettingActivity activity;

  CacheSizeRunnable(com.calrofen.groupon.core.user.setting.SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    new com.calrofen.groupon.core.user.setting.CacheSizeTask(this).execute(new java.lang.Void[0]);
  }
}
