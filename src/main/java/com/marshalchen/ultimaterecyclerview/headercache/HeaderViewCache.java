/*
 * Supplies ready-to-draw sticky header views, one per header id. getHeader asks the adapter for
 * the header id of a position and returns the cached view if one exists. Otherwise it creates,
 * binds, measures and lays out a new view before caching it. invalidate drops every cached view so
 * the next request rebinds; it has to be called when header contents or the list's size change,
 * because cached views are never rebound or remeasured otherwise.
 */
package com.marshalchen.ultimaterecyclerview.headercache;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.headerposition.HeaderPositionProvider;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.caching.HeaderProvider;

/**
 * This class is responsible for creating and binding the header views and it also
 * has a cache that holds the created views for each header.
 */
public class HeaderViewCache implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter adapter;

    private final HeaderPositionProvider positionProvider;

    private final LongSparseArray<View> headerCache = new LongSparseArray<>();

    public HeaderViewCache(StickyRecyclerHeadersAdapter adapter, HeaderPositionProvider positionProvider) {
        this.adapter = adapter;
        this.positionProvider = positionProvider;
    }

    @Override
    public View getHeader(RecyclerView recyclerView, int position) {
        // Positions that share a header id share one view, bound with whichever position first
        // requested it.
        long headerId = adapter.getHeaderId(position);
        View headerView = headerCache.get(headerId);

        if (headerView != null) {
            return headerView;
        }

        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(recyclerView);
        adapter.onBindHeaderViewHolder(holder, position);

        headerView = holder.itemView;

        // A freshly inflated view may lack layout params; WRAP_CONTENT in both directions gives
        // getChildMeasureSpec below valid sizes to read.
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
        }

        final int widthSpec;
        final int heightSpec;

        // The axis across the scroll direction is measured exactly to the list and the scroll axis
        // without limit, so a vertical header spans the list's width at its natural height.
        if (positionProvider.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
        }

        // Padding is subtracted from the parent spec: with an EXACTLY width of 1080 px and 16 px
        // padding on each side, MATCH_PARENT gives EXACTLY 1048 and WRAP_CONTENT gives AT_MOST
        // 1048.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), layoutParams.width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), layoutParams.height);

        headerView.measure(childWidth, childHeight);
        // Laid out at the origin; HeaderDecorator later moves it into place with a canvas
        // translation.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        headerCache.put(headerId, headerView);
        return headerView;
    }

    @Override
    public void invalidate() {
        headerCache.clear();
    }
}
