/*
 * Binds DishCenterActivity's category list, dish list and edit button by id. It also sets click
 * listeners on the edit button and on dish_center_back, both built from this binder and the
 * activity. unbind nulls the three fields but leaves the listeners on their views.
 */
package com.calrofen.groupon.core.dishes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.calrofen.merchant.R;

public class DishCenterActivity$$ViewBinder<T extends DishCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mCategoryRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.dish_center_category_recyclerview, "field 'mCategoryRecyclerview'"), R.id.dish_center_category_recyclerview, "field 'mCategoryRecyclerview'");
    target.mDishListRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.dish_center_dish_list_recyclerview, "field 'mDishListRecyclerview'"), R.id.dish_center_dish_list_recyclerview, "field 'mDishListRecyclerview'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.dish_center_edit_but, "field 'mDishCenterEditBut' and method 'onClick'");
    target.mDishCenterEditBut = finder.castView(view, R.id.dish_center_edit_but, "field 'mDishCenterEditBut'");
    // The description above names both the field and the onClick method, because this one view is
    // stored and also wired to a click.
    view.setOnClickListener(new DishCenterEditClickListener(this,target));
    // dish_center_back is looked up only to attach a listener. It has no field, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.dish_center_back, "method 'onClick'");
    view.setOnClickListener(new DishCenterBackClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.mCategoryRecyclerview = null;
    target.mDishListRecyclerview = null;
    target.mDishCenterEditBut = null;
  }
}
