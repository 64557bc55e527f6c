package com.marshalchen.ultimaterecyclerview.headercache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Supplies the measured and laid-out header view for an adapter position.
 */
public interface HeaderViewBinder {

    View getHeaderView(RecyclerView recyclerView, int position);

    void clearCache();

}
