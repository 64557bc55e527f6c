/*
 * Closes the given dialog when its button is tapped, sending no request and leaving the list
 * unchanged.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final CustomDialog dialog;

    DialogDismissListener(ActivityCenterAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
