/*
 * Joins the edit screen's back button to ActivityEditActivity. The back, cancel and commit
 * listeners all end in the same onClick, so the passed view is all the activity has to tell them
 * apart.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back button: forwards a debounced click to the activity's onClick, which handles every bound
 * view; binder is stored but never read.
 */
class EditActivityBackClickListener extends DebouncingOnClickListener {
  final ActivityEditActivity$$ViewBinder binder;
  final ActivityEditActivity activity;

  EditActivityBackClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * Runs only for clicks the debouncing base lets through.
   */
  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
