/*
 * Joins the edit screen's commit button to ActivityEditActivity. Back, cancel and commit all call
 * the same onClick, so the view passed unchanged is the only thing that identifies this button.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Commit button: routes its debounced click to the activity's single onClick, which submits the
 * form; binder is never read.
 */
class EditActivityCommitClickListener extends DebouncingOnClickListener {
  final ActivityEditActivity$$ViewBinder binder;
  final ActivityEditActivity activity;

  EditActivityCommitClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
