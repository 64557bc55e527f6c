package com.calrofen.groupon.core.message;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Load-more hook: marks the next result as an append, advances currentPage, then requests it; e.g.
 * page 2 follows page 1.
 */
class MessageLoadMoreListener implements UltimateRecyclerView.c {
    final MessageActivity activity;

    MessageLoadMoreListener(MessageActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void a(int i, int i2) {
        // Must be set before the request so onRequestResult appends instead of replacing.
        activity.refreshing = true;
        MessageManager messageManager = MessageManager.getInstance();
        MessageActivity activity = this.activity;
        int nextPage = activity.currentPage + 1;
        activity.currentPage = nextPage;
        messageManager.fetchMessages(activity, nextPage);
    }
}
