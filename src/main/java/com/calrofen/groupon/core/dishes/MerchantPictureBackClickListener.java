/*
 * Passes a debounced click from the picture view's back control to the fragment's onBackPressed,
 * so rapid repeat taps are not each handled.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MerchantPictureBackClickListener extends DebouncingOnClickListener {
  final MerchantPictureItemFragment$$ViewBinder binder;
  final MerchantPictureItemFragment fragment;

  MerchantPictureBackClickListener(MerchantPictureItemFragment$$ViewBinder binder, MerchantPictureItemFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    this.fragment.onBackPressed();
  }
}
