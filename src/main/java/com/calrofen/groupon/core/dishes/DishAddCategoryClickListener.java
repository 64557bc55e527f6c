/*
 * Links DishAddActivity's category button to the activity. Every DishAdd listener calls the same
 * onClick, so the view is the only thing that identifies the category click; binder is never read.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click that passes the view to the activity's shared onClick. The base class drops
 * rapid repeat clicks.
 */
class DishAddCategoryClickListener extends DebouncingOnClickListener {
  final DishAddActivity$$ViewBinder binder;
  final DishAddActivity activity;

  DishAddCategoryClickListener(DishAddActivity$$ViewBinder binder, DishAddActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.onClick(view);
  }
}
