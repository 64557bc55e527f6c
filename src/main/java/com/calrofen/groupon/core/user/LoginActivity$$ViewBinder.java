/*
 * Binds LoginActivity's five view fields from the source for ButterKnife and sets debouncing click
 * listeners on six views. Every listener calls the activity's onClick(View), which switches on the
 * view id. bind needs every id to be present in the source. unbind clears only the fields, so the
 * listeners stay on the views.
 */
package com.calrofen.groupon.core.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrofen.merchant.R;

public class LoginActivity$$ViewBinder<T extends com.calrofen.groupon.core.user.LoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_name, "field 'mLoginPhone'");
    target.mLoginPhone = finder.castView(view, R.id.login_name, "field 'mLoginPhone'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword'");
    target.mLoginPassword = finder.castView(view, R.id.login_password, "field 'mLoginPassword'");
    view = finder.findRequiredView(source, R.id.login_code, "field 'mLoginCode'");
    target.mLoginCode = finder.castView(view, R.id.login_code, "field 'mLoginCode'");
    // The captcha image is the only view here that is both a field and a click target; a tap on it
    // reloads the captcha image.
    view = finder.findRequiredView(source, R.id.login_code_image, "field 'mLoginCodeImage' and method 'onClick'");
    // castView reports an error naming the field if the view in the layout is not of the field's
    // declared type.
    target.mLoginCodeImage = finder.castView(view, R.id.login_code_image, "field 'mLoginCodeImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_code_layout, "field 'mLoginCodeLayout'");
    target.mLoginCodeLayout = finder.castView(view, R.id.login_code_layout, "field 'mLoginCodeLayout'");
    // The next five views have no field; each is looked up only so it can take a listener.
    view = finder.findRequiredView(source, R.id.login_fast, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_but, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_merchant_enter_but, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_connet_service, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_forgent_password, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Setting the fields to null drops the activity's references to these views.
   */
  @Override public void unbind(T target) {
    target.mLoginPhone = null;
    target.mLoginPassword = null;
    target.mLoginCode = null;
    target.mLoginCodeImage = null;
    target.mLoginCodeLayout = null;
  }
}
