/*
 * Connects the activity list layout to MerchantActivityCenterActivity. It fills the edit-button
 * and recycler-view fields and puts click listeners, built from this binder and the target, on the
 * edit and back buttons. unbind clears the two fields only.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MerchantActivityCenterActivity$$ViewBinder<T extends MerchantActivityCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_center_edit_but, "field 'mActivityCenterEditBut' and method 'onClick'");
    target.mActivityCenterEditBut = finder.castView(view, R.id.activity_center_edit_but, "field 'mActivityCenterEditBut'");
    view.setOnClickListener(new MerchantCenterEditClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_center_recyclerview, "field 'mActivityCenterRecyclerview'");
    // The recycler view gets no listener here; its load-more and refresh listeners are set in
    // initView.
    target.mActivityCenterRecyclerview = finder.castView(view, R.id.activity_center_recyclerview, "field 'mActivityCenterRecyclerview'");
    view = finder.findRequiredView(source, R.id.activity_center_back, "method 'onClick'");
    view.setOnClickListener(new MerchantCenterBackClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mActivityCenterEditBut = null;
    target.mActivityCenterRecyclerview = null;
  }
}
