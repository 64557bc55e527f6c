/*
 * Joins the edit screen's cancel button to ActivityEditActivity. Because back, cancel and commit
 * share one onClick, the unchanged view is what lets the activity tell this button apart.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Cancel button: a debounced click goes to the activity's shared onClick, which asks before
 * leaving; binder is never read.
 */
class EditActivityCancelClickListener extends DebouncingOnClickListener {
  final ActivityEditActivity$$ViewBinder binder;
  final ActivityEditActivity activity;

  EditActivityCancelClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
