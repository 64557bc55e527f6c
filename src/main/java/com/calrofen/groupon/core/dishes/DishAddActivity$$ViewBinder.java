/*
 * Binds DishAddActivity's views. bind looks up each required view in source and casts it into the
 * matching field of target. Clickable views also get their own listener object, built from this
 * binder and the target. Three buttons get only a listener and no field. unbind clears the six
 * view fields but leaves the listeners on the views.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class DishAddActivity$$ViewBinder<T extends com.calrofen.groupon.core.dishes.DishAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the text names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.dish_add_image, "field 'mDishAddImage' and method 'onClick'");
    target.mDishAddImage = finder.castView(view, R.id.dish_add_image, "field 'mDishAddImage'");
    view.setOnClickListener(new DishAddPhotoClickListener(this, target));

    view = finder.findRequiredView(source, R.id.dish_add_name, "field 'mDishAddName'");
    target.mDishAddName = finder.castView(view, R.id.dish_add_name, "field 'mDishAddName'");

    view = finder.findRequiredView(source, R.id.dish_add_category, "field 'mDishAddCategory' and method 'onClick'");
    target.mDishAddCategory = finder.castView(view, R.id.dish_add_category, "field 'mDishAddCategory'");
    view.setOnClickListener(new DishAddCategoryClickListener(this, target));

    view = finder.findRequiredView(source, R.id.dish_add_price, "field 'mDishAddPrice'");
    target.mDishAddPrice = finder.castView(view, R.id.dish_add_price, "field 'mDishAddPrice'");

    view = finder.findRequiredView(source, R.id.dish_add_describe, "field 'mDishAddDescribe'");
    target.mDishAddDescribe = finder.castView(view, R.id.dish_add_describe, "field 'mDishAddDescribe'");

    view = finder.findRequiredView(source, R.id.dish_add_setting_but, "field 'mDishAddSettingBut' and method 'onClick'");
    target.mDishAddSettingBut = finder.castView(view, R.id.dish_add_setting_but, "field 'mDishAddSettingBut'");
    view.setOnClickListener(new DishAddSettingClickListener(this, target));

    // Back, cancel and commit have no field, so only the listener is set here and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.dish_add_back, "method 'onClick'");
    view.setOnClickListener(new DishAddBackClickListener(this, target));

    view = finder.findRequiredView(source, R.id.dish_add_cancel_but, "method 'onClick'");
    view.setOnClickListener(new DishAddCancelButtonClickListener(this, target));

    view = finder.findRequiredView(source, R.id.dish_add_commit_but, "method 'onClick'");
    view.setOnClickListener(new DishAddCommitClickListener(this, target));
  }

  /**
   * Mirrors the six fields assigned in bind, so any new bound field must be cleared here too.
   */
  @Override
  public void unbind(T target) {
    target.mDishAddImage = null;
    target.mDishAddName = null;
    target.mDishAddCategory = null;
    target.mDishAddPrice = null;
    target.mDishAddDescribe = null;
    target.mDishAddSettingBut = null;
  }
}
