/*
 * Reports the scroll orientation on which header measurement and clipping depend.
 */
package com.marshalchen.ultimaterecyclerview.headerposition;

import android.support.v7.widget.RecyclerView;

public interface HeaderPositionProvider {

    int getOrientation(RecyclerView recyclerView);

}
