package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DishDialogDeleteClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final CustomDialog dialog;

    DishDialogDeleteClickListener(DishListAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A value of -1 means no row was chosen, and then the dialog just closes. The adapter
        // receives the delete result.
        if (adapter.deletePosition != -1) {
            DishRequestManager.getInstance().deleteDish(adapter, adapter.dishes.get(adapter.deletePosition).dishId);
        }
        dialog.dismiss();
    }
}
