/*
 * Click listener that only dismisses the given CustomDialog and leaves ActivityEditActivity open,
 * unlike EditActivityDialogFinishListener, which also finishes the activity.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class EditActivityDialogDismissListener implements View.OnClickListener  {
    final ActivityEditActivity activity;
    final CustomDialog dialog;

    EditActivityDialogDismissListener(ActivityEditActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
