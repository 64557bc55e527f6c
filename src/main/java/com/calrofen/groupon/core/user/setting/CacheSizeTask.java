/*
 * Gets the cache size from the activity on a background thread. Back on the UI thread, it converts
 * that byte count to megabytes and writes it to the activity's size label.
 */
package com.calrofen.groupon.core.user.setting;

class CacheSizeTask extends android.os.AsyncTask {
  final com.calrofen.groupon.core.user.setting.CacheSizeRunnable runnable;

  CacheSizeTask(com.calrofen.groupon.core.user.setting.CacheSizeRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  protected java.lang.Object doInBackground(java.lang.Object[] params) {
    return computeCacheSize((java.lang.Void[]) params);
  }

  @Override
  protected void onPostExecute(java.lang.Object result) {
    showCacheSize((java.lang.Long) result);
  }

  protected java.lang.Long computeCacheSize(java.lang.Void... params) {
    return runnable.activity.calculateCacheSize();
  }

  protected void showCacheSize(java.lang.Long result) {
    super.onPostExecute(result);
    String totalCacheStr = "0.00 M";
    // A negative size keeps the "0.00 M" default text.
    if (result >= 0) {
      // Integer division gives kilobytes, then dividing by 1024.0 gives megabytes. For example,
      // 5,242,880 bytes becomes 5120, then 5.0, which is shown as formatSize(5.0) followed by "
      // M".
      totalCacheStr = java.lang.String.valueOf(java.lang.Long.valueOf(result / 1024) / 1024.0);
      double total = java.lang.Double.valueOf(totalCacheStr);
      totalCacheStr = runnable.activity.formatSize(total) + " M";
    }
    runnable.activity.mSettingCacheSize.setText(totalCacheStr);
  }
}
