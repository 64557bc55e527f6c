/*
 * Links DishCenterActivity's back button to the activity. The back and edit listeners share one
 * onClick, so the view is all that distinguishes them; binder is kept but never read.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click that passes the view to the activity's shared onClick. The base class drops
 * rapid repeat clicks.
 */
class DishCenterBackClickListener extends DebouncingOnClickListener {
  final DishCenterActivity$$ViewBinder binder;
  final DishCenterActivity activity;

  DishCenterBackClickListener(DishCenterActivity$$ViewBinder binder, DishCenterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.onClick(view);
  }
}
