/*
 * Clears the add form through resetForm and then dismisses the dialog, so DishAddActivity stays
 * open for another entry.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DishAddConfirmClickListener implements View.OnClickListener {
    final DishAddActivity activity;
    final CustomDialog dialog;

    DishAddConfirmClickListener(DishAddActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.resetForm();
        dialog.dismiss();
    }
}
