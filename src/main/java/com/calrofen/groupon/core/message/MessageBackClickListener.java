/*
 * Back-button handler for MessageActivity: the debouncing base class calls doClick, which closes
 * the screen through the activity's onClick.
 */
package com.calrofen.groupon.core.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageBackClickListener extends DebouncingOnClickListener {

    final MessageActivity$$ViewBinder binder;
    final MessageActivity activity;

    MessageBackClickListener(MessageActivity$$ViewBinder binder, MessageActivity messageActivity) {
        this.binder = binder;
        activity = messageActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }
}
