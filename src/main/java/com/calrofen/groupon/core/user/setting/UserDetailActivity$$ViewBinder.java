/*
 * Implements ButterKnife's ViewBinder for UserDetailActivity. bind finds the header image and
 * shop-name views and assigns them to the activity's fields. It also attaches debounced click
 * listeners to three views, all of which call the activity's onClick. unbind clears only the two
 * fields and leaves the listeners on their views.
 */
package com.calrofen.groupon.core.user.setting;

import android.view.View;

import com.calrofen.merchant.R;

public class UserDetailActivity$$ViewBinder<T extends com.calrofen.groupon.core.user.setting.UserDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the layout, findRequiredView fails with the quoted description, so
    // the layout must contain every bound id.
    target.mUserDetailHeaderImg = finder.castView(finder.findRequiredView(source, R.id.user_detail_header_img, "field 'mUserDetailHeaderImg'"), R.id.user_detail_header_img, "field 'mUserDetailHeaderImg'");
    target.mUserDetailShopName = finder.castView(finder.findRequiredView(source, R.id.user_detail_shop_name, "field 'mUserDetailShopName'"), R.id.user_detail_shop_name, "field 'mUserDetailShopName'");
    view = finder.findRequiredView(source, R.id.user_detail_back, "method 'onClick'");
    view.setOnClickListener(new com.calrofen.groupon.core.user.setting.UserDetailBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.user_detail_header, "method 'onClick'");
    view.setOnClickListener(new com.calrofen.groupon.core.user.setting.UserDetailHeaderClickListener(this, target));
    view = finder.findRequiredView(source, R.id.user_detail_name, "method 'onClick'");
    view.setOnClickListener(new com.calrofen.groupon.core.user.setting.UserDetailNameClickListener(this, target));
  }

  public void unbind(T target) {
    target.mUserDetailHeaderImg = null;
    target.mUserDetailShopName = null;
  }
}
