/*
 * On each click, rotates the crop view's image by one 90-degree step through
 * CropImageView.rotateImage.
 */
package com.calrofen.groupon.core.user.setting;

class CropRotateClickListener implements android.view.View.OnClickListener {
  final com.calrofen.groupon.core.user.setting.ImageCropActivity activity;

  CropRotateClickListener(com.calrofen.groupon.core.user.setting.ImageCropActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(android.view.View view) {
    activity.cropImageView.rotateImage(com.calrofen.groupon.ui.CropImageView.RotateDegrees.ROTATE_90D);
  }
}
