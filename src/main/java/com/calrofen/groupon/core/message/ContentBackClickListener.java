/*
 * Connects ContentActivity's back button to the activity. The activity's onClick takes no
 * argument, so the clicked view is dropped, and binder is stored but never read.
 */
package com.calrofen.groupon.core.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back-button listener for ContentActivity; the debouncing base drops rapid repeat clicks before
 * doClick finishes the screen.
 */
class ContentBackClickListener extends DebouncingOnClickListener {

    final ContentActivity$$ViewBinder binder;
    final ContentActivity activity;

    ContentBackClickListener(ContentActivity$$ViewBinder binder, ContentActivity contentActivity) {
        this.binder = binder;
        activity = contentActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }
}
