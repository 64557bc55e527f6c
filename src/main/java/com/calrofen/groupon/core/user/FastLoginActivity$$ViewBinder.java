/*
 * Connects FastLoginActivity's annotated views for ButterKnife. bind looks up each required view
 * in the given source, casts it into the activity's field, and attaches debouncing click
 * listeners. All of those listeners forward to the activity's single onClick(View). unbind sets
 * the four view fields back to null but leaves the listeners on the views.
 */
package com.calrofen.groupon.core.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrofen.merchant.R;

public class FastLoginActivity$$ViewBinder<T extends com.calrofen.groupon.core.user.FastLoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent
    // from the source, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.fast_login_phone, "field 'mFastLoginPhone'");
    target.mFastLoginPhone = finder.castView(view, R.id.fast_login_phone, "field 'mFastLoginPhone'");
    view = finder.findRequiredView(source, R.id.fast_login_num, "field 'mFastLoginNum'");
    target.mFastLoginNum = finder.castView(view, R.id.fast_login_num, "field 'mFastLoginNum'");
    view = finder.findRequiredView(source, R.id.fast_login_get_num, "field 'mFastLoginGet' and method 'onClick'");
    target.mFastLoginGet = finder.castView(view, R.id.fast_login_get_num, "field 'mFastLoginGet'");
    // The get-code view is both a field and a click target, so it is stored first and then given a
    // listener; DebouncingOnClickListener ignores rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.fast_login_tile, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fast_login_tile, "field 'mTitle'");
    // Back and submit have no field, so only their listeners are set; both reach the same onClick,
    // which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.fast_login_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.fast_login_but, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mFastLoginPhone = null;
    target.mFastLoginNum = null;
    target.mFastLoginGet = null;
    target.mTitle = null;
  }
}
