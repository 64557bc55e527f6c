package com.calrofen.groupon.base;

import android.view.View;

/**
 * Dismisses the owning BaseFragment's dialog on any click, so that dialog must already exist when
 * the click arrives.
 */
class FragmentDialogDismissListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentDialogDismissListener(BaseFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
