package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DishDialogDeleteClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final CustomDialog dialog;
    final int position;

    DishDialogDeleteClickListener(DishListAdapter adapter, CustomDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A value of -1 means no row was chosen, and then the dialog just closes. The adapter
        // receives the delete result and removes the row at deletePosition.
        if (position != -1) {
            adapter.deletePosition = position;
            DishRequestManager.getInstance().deleteDish(adapter, adapter.dishes.get(adapter.deletePosition).dishId);
        }
        dialog.dismiss();
    }
}
