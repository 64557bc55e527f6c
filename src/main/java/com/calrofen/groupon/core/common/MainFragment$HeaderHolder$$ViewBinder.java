/*
 * Binds the three header views of MainFragment.HeaderHolder, which are the avatar image, the name
 * text and the table recycler view, each looked up as required and cast to the type of its field.
 * unbind sets all three back to null, so the holder no longer points at the views.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MainFragment$HeaderHolder$$ViewBinder<T extends MainFragment.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * target is not final here, unlike in the fragment binders, because no listener captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The last argument names the field for the error message findRequiredView reports when the id
    // is absent from the source.
    view = finder.findRequiredView(source, R.id.merchant_user_header, "field 'merchantUserHeader'");
    target.merchantUserHeader = finder.castView(view, R.id.merchant_user_header, "field 'merchantUserHeader'");
    view = finder.findRequiredView(source, R.id.merchant_user_name, "field 'merchantUserName'");
    target.merchantUserName = finder.castView(view, R.id.merchant_user_name, "field 'merchantUserName'");
    view = finder.findRequiredView(source, R.id.merchant_table_recyclerview, "field 'merchantTableRecyclerview'");
    target.merchantTableRecyclerview = finder.castView(view, R.id.merchant_table_recyclerview, "field 'merchantTableRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.merchantUserHeader = null;
    target.merchantUserName = null;
    target.merchantTableRecyclerview = null;
  }
}
