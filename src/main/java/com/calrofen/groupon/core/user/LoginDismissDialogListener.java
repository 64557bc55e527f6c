/*
 * Click handler whose only action is to dismiss the CustomDialog passed to its constructor,
 * leaving the activity untouched.
 */
package com.calrofen.groupon.core.user;

import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class LoginDismissDialogListener implements View.OnClickListener {
    final LoginActivity activity;
    final CustomDialog dialog;

    LoginDismissDialogListener(LoginActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
