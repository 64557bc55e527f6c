/*
 * Fills a category row holder's name TextView and its right-line View from the row by id; a
 * missing id makes findRequiredView fail with the quoted field name.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class PopupSelectCategoryAdapter$SelectCategoryHolder$$ViewBinder<T extends PopupSelectCategoryAdapter.SelectCategoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dish_category_name, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.dish_category_name, "field 'categoryName'");
    view = finder.findRequiredView(source, R.id.dish_category_right_line, "field 'categoryRightLine'");
    target.categoryRightLine = view;
  }

  /**
   * Clears both view references, so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.categoryName = null;
    target.categoryRightLine = null;
  }
}
