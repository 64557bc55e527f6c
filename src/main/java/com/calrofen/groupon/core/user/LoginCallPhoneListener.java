/*
 * Opens the phone dialer with the activity's servicePhone number, then dismisses the CustomDialog
 * it was created with.
 */
package com.calrofen.groupon.core.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrofen.groupon.ui.CustomDialog;

class LoginCallPhoneListener implements View.OnClickListener {
    final LoginActivity activity;
    final CustomDialog dialog;

    LoginCallPhoneListener(LoginActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:" + activity.servicePhone);
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
