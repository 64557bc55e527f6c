/*
 * Only dismisses the dish dialog and leaves the list unchanged; a delete happens only through the
 * dialog's delete button.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DishDialogCancelClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final CustomDialog dialog;

    DishDialogCancelClickListener(DishListAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
