/*
 * Binds RegisterMerchantActivity's six view fields for ButterKnife and attaches one debouncing
 * listener to the submit button. That listener calls the activity's no-argument onClick, so the
 * clicked view is not passed on. unbind sets the six fields back to null.
 */
package com.calrofen.groupon.core.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrofen.merchant.R;

public class RegisterMerchantActivity$$ViewBinder<T extends com.calrofen.groupon.core.user.RegisterMerchantActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'mRegisterPhone'");
    target.mRegisterPhone = finder.castView(view, R.id.register_phone, "field 'mRegisterPhone'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'mRegisterPassword'");
    target.mRegisterPassword = finder.castView(view, R.id.register_password, "field 'mRegisterPassword'");
    view = finder.findRequiredView(source, R.id.register_password_again, "field 'mRegisterPasswordAgain'");
    target.mRegisterPasswordAgain = finder.castView(view, R.id.register_password_again, "field 'mRegisterPasswordAgain'");
    view = finder.findRequiredView(source, R.id.register_merchnat_name, "field 'mRegisterMerchnatName'");
    target.mRegisterMerchnatName = finder.castView(view, R.id.register_merchnat_name, "field 'mRegisterMerchnatName'");
    view = finder.findRequiredView(source, R.id.register_merchant_sub_name, "field 'mRegisterMerchantSubName'");
    target.mRegisterMerchantSubName = finder.castView(view, R.id.register_merchant_sub_name, "field 'mRegisterMerchantSubName'");
    // registerMerchantHas is cast to its declared TextView type; the activity later fills it with
    // a prompt and a clickable login link.
    view = finder.findRequiredView(source, R.id.register_merchant_has, "field 'registerMerchantHas'");
    target.registerMerchantHas = finder.castView(view, R.id.register_merchant_has, "field 'registerMerchantHas'");
    // Submit has no field and is looked up only to take the listener.
    view = finder.findRequiredView(source, R.id.register_commit_but, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // No view is passed, matching the activity's @OnClick method, which handles this single
          // button.
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRegisterPhone = null;
    target.mRegisterPassword = null;
    target.mRegisterPasswordAgain = null;
    target.mRegisterMerchnatName = null;
    target.mRegisterMerchantSubName = null;
    target.registerMerchantHas = null;
  }
}
