/*
 * Reads the orientation from the RecyclerView's LinearLayoutManager, which also covers
 * GridLayoutManager as its subclass. Any other layout manager throws IllegalStateException. Since
 * the header cache asks each time it creates a header, such a setup fails as soon as a header is
 * first built.
 */
package com.marshalchen.ultimaterecyclerview.headerposition;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * This class supports the LinearLayoutManager as LayoutManager.
 */
public class LinearHeaderPositionProvider implements HeaderPositionProvider {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            return linearLayoutManager.getOrientation();
        }

        throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
    }
}
