/*
 * Click handler for one row of a category popup: it stores the row's position as the adapter's
 * selection, marks that a selection was made, then closes the popup.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

class CategorySelectListener implements View.OnClickListener {

    final PopupSelectCategoryAdapter adapter;
    final int position;

    CategorySelectListener(PopupSelectCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.hasSelection = true;
        adapter.popupWindow.dismiss();
    }
}
