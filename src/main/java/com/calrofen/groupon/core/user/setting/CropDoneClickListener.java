/*
 * Forwards a click on the crop screen's done control to the activity's onCropDone. Because it
 * extends ButterKnife's DebouncingOnClickListener, repeat clicks in the same frame are ignored
 * before doClick runs.
 */
package com.calrofen.groupon.core.user.setting;

class CropDoneClickListener extends butterknife.internal.DebouncingOnClickListener {
  final com.calrofen.groupon.core.user.setting.ImageCropActivity$$ViewBinder binder;
  final com.calrofen.groupon.core.user.setting.ImageCropActivity activity;

  CropDoneClickListener(com.calrofen.groupon.core.user.setting.ImageCropActivity$$ViewBinder binder, com.calrofen.groupon.core.user.setting.ImageCropActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    activity.onCropDone();
  }
}
