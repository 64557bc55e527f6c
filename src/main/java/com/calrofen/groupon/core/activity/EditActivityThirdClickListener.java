package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A third bound view also routes its debounced click to the activity's single onClick; binder is
 * never read.
 */
class EditActivityThirdClickListener extends DebouncingOnClickListener {
  final ActivityEditActivity$$ViewBinder binder;
  final ActivityEditActivity activity;

  EditActivityThirdClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
