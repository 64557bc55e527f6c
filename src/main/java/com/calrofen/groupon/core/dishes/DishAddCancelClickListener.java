/*
 * Closes the dialog and then finishes DishAddActivity, so this choice leaves the add screen
 * entirely instead of staying on it.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DishAddCancelClickListener implements View.OnClickListener {
    final DishAddActivity activity;
    final CustomDialog dialog;

    DishAddCancelClickListener(DishAddActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
