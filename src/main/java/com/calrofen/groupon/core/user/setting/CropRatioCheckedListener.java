/*
 * When the radio button with id id_crop_1_1 is checked, switches the crop view to a fixed 1:1 crop
 * mode. Any other checked id leaves the current crop mode unchanged.
 */
package com.calrofen.groupon.core.user.setting;

import com.calrofen.merchant.R;

class CropRatioCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
  final com.calrofen.groupon.core.user.setting.ImageCropActivity activity;

  CropRatioCheckedListener(com.calrofen.groupon.core.user.setting.ImageCropActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.id_crop_1_1:
        activity.cropImageView.setCropMode(com.calrofen.groupon.ui.CropImageView.CropMode.RATIO_1_1);
        break;
    }
  }
}
