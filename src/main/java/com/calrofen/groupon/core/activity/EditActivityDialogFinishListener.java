/*
 * Click listener for a CustomDialog button that leaves editing: it finishes ActivityEditActivity
 * and then dismisses the dialog, so both close on one tap.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class EditActivityDialogFinishListener implements View.OnClickListener {
    final ActivityEditActivity activity;
    final CustomDialog dialog;

    EditActivityDialogFinishListener(ActivityEditActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
