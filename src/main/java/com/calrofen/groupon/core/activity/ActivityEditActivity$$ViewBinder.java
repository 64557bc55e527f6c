/*
 * Connects the views of the activity edit layout to ActivityEditActivity. Each view is looked up
 * by id and cast into the matching field, and the two date fields and the back, cancel and commit
 * buttons get click listeners built from this binder and the target. unbind later clears the four
 * view fields.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class ActivityEditActivity$$ViewBinder<T extends ActivityEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife uses the description string in the error it raises when the view is missing, so
    // the names inside these strings only label that message.
    view = finder.findRequiredView(source, R.id.activity_edit_name, "field 'mActivityEditName'");
    target.mActivityEditName = finder.castView(view, R.id.activity_edit_name, "field 'mActivityEditName'");
    view = finder.findRequiredView(source, R.id.actiivty_start_time, "field 'mActiivtyStartTime' and method 'onClick'");
    target.mActiivtyStartTime = finder.castView(view, R.id.actiivty_start_time, "field 'mActiivtyStartTime'");
    // StartTimeClickListener forwards the tap to target.onClick, which opens the date picker for
    // the start date; EndTimeClickListener below does the same for the end date.
    view.setOnClickListener(new StartTimeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.actiivty_end_time, "field 'mActiivtyEndTime' and method 'onClick'");
    target.mActiivtyEndTime = finder.castView(view, R.id.actiivty_end_time, "field 'mActiivtyEndTime'");
    view.setOnClickListener(new EndTimeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_edit_content_describe, "field 'mActivityEditContentDescribe'");
    target.mActivityEditContentDescribe = finder.castView(view, R.id.activity_edit_content_describe, "field 'mActivityEditContentDescribe'");
    view = finder.findRequiredView(source, R.id.edit_activity_back, "method 'onClick'");
    view.setOnClickListener(new EditActivityBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_edit_cancel_but, "method 'onClick'");
    view.setOnClickListener(new EditActivityCancelClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_edit_commit_but, "method 'onClick'");
    view.setOnClickListener(new EditActivityCommitClickListener(this, target));
  }

  /**
   * Only the four field references are cleared; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mActivityEditName = null;
    target.mActiivtyStartTime = null;
    target.mActiivtyEndTime = null;
    target.mActivityEditContentDescribe = null;
  }
}
