/*
 * Connects a CategoryHolder's name text and right line to the views with ids dish_category_name
 * and dish_category_right_line inside source, and sets both fields back to null in unbind.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

/**
 * 品类holder绑定
 * @param <T>
 */
public class  DishCategoryAdapter$CategoryHolder$$ViewBinder<T extends DishCategoryAdapter.CategoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The quoted description names the field, so that the failure message says which field was
    // missing when the id is not in source. castView then casts the view to the field's type.
    target.dishCategoryName = finder.castView((View) finder.findRequiredView(source, R.id.dish_category_name, "field 'dishCategoryName'"), R.id.dish_category_name, "field 'dishCategoryName'");
    target.dishCategoryRightLine = (View) finder.findRequiredView(source, R.id.dish_category_right_line, "field 'dishCategoryRightLine'");
  }

  @Override public void unbind(T target) {
    target.dishCategoryName = null;
    target.dishCategoryRightLine = null;
  }
}
