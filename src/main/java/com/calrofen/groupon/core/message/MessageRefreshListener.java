package com.calrofen.groupon.core.message;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-refresh hook: resets to page 1 and clears loadingMore so the result replaces the list
 * instead of appending.
 */
class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadingMore = false;
        activity.currentPage = 1;
        MessageManager.getInstance().fetchMessages(activity, activity.currentPage);
    }
}
