package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as the first listener: a debounced click goes to the activity's shared onClick;
 * binder is never read.
 */
class EditActivitySecondClickListener extends DebouncingOnClickListener {
  final ActivityEditActivity$$ViewBinder binder;
  final ActivityEditActivity activity;

  EditActivitySecondClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
