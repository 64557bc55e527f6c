/*
 * Load-more hook for the message list: it switches to append mode, moves to the next page and
 * fetches it; e.g. after page 1 it requests page 2.
 */
package com.calrofen.groupon.core.message;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

class MessageLoadMoreListener implements UltimateRecyclerView.OnLoadMoreListener {
    final MessageActivity activity;

    MessageLoadMoreListener(MessageActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Must be set before the request so onResponse appends instead of replacing.
        activity.loadingMore = true;
        ++activity.currentPage;
        MessageManager.getInstance().fetchMessages(activity, activity.currentPage);
    }
}
