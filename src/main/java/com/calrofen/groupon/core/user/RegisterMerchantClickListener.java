/*
 * Forwards clicks to RegisterMerchantActivity.onClick(). It extends ButterKnife's
 * DebouncingOnClickListener, so doClick runs only for clicks that pass the base class's debounce
 * check.
 */
package com.calrofen.groupon.core.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterMerchantClickListener extends DebouncingOnClickListener {
  final RegisterMerchantActivity$$ViewBinder viewBinder;
  final RegisterMerchantActivity activity;

  RegisterMerchantClickListener(
    RegisterMerchantActivity$$ViewBinder viewBinder, RegisterMerchantActivity activity) {
      super();
      this.viewBinder = viewBinder;
      this.activity = activity;
    }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }
}
