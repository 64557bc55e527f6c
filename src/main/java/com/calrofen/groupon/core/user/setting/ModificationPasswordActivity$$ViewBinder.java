/*
 * Connects a ModificationPasswordActivity to its layout. bind finds six views by id in source,
 * casts each one to its field type and assigns it to the target. The back icon and the submit
 * button also get click listeners built from this binder and the target, while the three password
 * fields and the top bar get none. unbind sets all six fields back to null so the activity stops
 * holding the views.
 */
package com.calrofen.groupon.core.user.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class ModificationPasswordActivity$$ViewBinder<T extends ModificationPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the onClick method because this view serves as
        // both; that text appears in the error if the id is missing.
        view = finder.findRequiredView(source, R.id.modification_password_back, "field 'mModificationPasswordBack' and method 'onClick'");
        target.mModificationPasswordBack = finder.castView(view, R.id.modification_password_back, "field 'mModificationPasswordBack'");
        view.setOnClickListener(
                new PasswordBackClickListener(this,target)
        );
        view = finder.findRequiredView(source, R.id.modification_password_old_password, "field 'modificationPasswordOldPassword'");
        target.modificationPasswordOldPassword = finder.castView(view, R.id.modification_password_old_password, "field 'modificationPasswordOldPassword'");
        view = finder.findRequiredView(source, R.id.modification_password_new_password, "field 'modificationPasswordNewPassword'");
        target.modificationPasswordNewPassword = finder.castView(view, R.id.modification_password_new_password, "field 'modificationPasswordNewPassword'");
        view = finder.findRequiredView(source, R.id.modification_password_query_password, "field 'modificationPasswordQueryPassword'");
        target.modificationPasswordQueryPassword = finder.castView(view, R.id.modification_password_query_password, "field 'modificationPasswordQueryPassword'");
        // Same pattern as the back icon: a required view that is both a field and a click target.
        view = finder.findRequiredView(source, R.id.modification_password_but, "field 'modificationPasswordBut' and method 'onClick'");
        target.modificationPasswordBut = finder.castView(view, R.id.modification_password_but, "field 'modificationPasswordBut'");
        view.setOnClickListener(
                new PasswordSubmitClickListener(this,target)
        );
        view = finder.findRequiredView(source, R.id.modification_password_topbar, "field 'modificationPasswordTopbar'");
        target.modificationPasswordTopbar = finder.castView(view, R.id.modification_password_topbar, "field 'modificationPasswordTopbar'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.mModificationPasswordBack = null;
        target.modificationPasswordOldPassword = null;
        target.modificationPasswordNewPassword = null;
        target.modificationPasswordQueryPassword = null;
        target.modificationPasswordBut = null;
        target.modificationPasswordTopbar = null;
    }
}
