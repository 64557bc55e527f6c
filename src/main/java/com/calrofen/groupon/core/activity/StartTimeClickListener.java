/*
 * Sends taps on the start-time field to ActivityEditActivity.onClick, which opens the date picker
 * for the start date.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StartTimeClickListener extends DebouncingOnClickListener {
    final ActivityEditActivity$$ViewBinder binder;
    final ActivityEditActivity activity;

    StartTimeClickListener(ActivityEditActivity$$ViewBinder binder, ActivityEditActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * DebouncingOnClickListener calls doClick only for taps that pass its debounce, and the view
     * id selects the start branch.
     */
    @Override public void doClick(View view) {
        activity.onClick(view);
    }
}
