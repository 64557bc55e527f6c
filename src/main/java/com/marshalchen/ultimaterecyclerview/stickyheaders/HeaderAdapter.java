package com.marshalchen.ultimaterecyclerview.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter side of the sticky headers: items with the same header id share one header view.
 */
public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {

    /** The header id of the item at this position. */
    long getItemId(int position);

    VH createViewHolder(ViewGroup parent);

    void bindViewHolder(VH holder, int position);

}
