/*
 * Binds MainFragment's views from a source: the main recycler view is stored in mRecyclerview, and
 * the merchant_setting view gets a MainFragmentClickListener built from this binder and the
 * target. unbind clears only mRecyclerview and leaves the click listener on its view.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.main_recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.merchant_setting, "method 'onClick'");
    view.setOnClickListener(new MainFragmentClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mRecyclerview = null;
  }
}
