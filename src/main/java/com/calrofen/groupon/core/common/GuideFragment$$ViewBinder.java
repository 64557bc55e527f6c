/*
 * Binds GuideFragment's click handling: it finds the login and merchant-enter buttons in the
 * source and gives each its own listener built from this binder and the target. unbind has nothing
 * to clear because no fields are bound.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_button, "method 'onClick'");
    view.setOnClickListener(new GuideLoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.merchant_enter_button, "method 'onClick'");
    view.setOnClickListener(new GuideMerchantEnterClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
