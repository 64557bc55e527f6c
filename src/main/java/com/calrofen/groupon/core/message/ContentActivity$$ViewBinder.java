/*
 * Connects ContentActivity's title, text and loading views to their layout ids through the
 * ButterKnife finder and sends back-button clicks to the activity; unbind nulls the three view
 * fields.
 */
package com.calrofen.groupon.core.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.groupon.ui.CustomLoadingView;
import com.calrofen.merchant.R;

public class ContentActivity$$ViewBinder<T extends ContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.content_tile, "field 'mContentTile'");
    target.mContentTile = finder.castView(view, R.id.content_tile, "field 'mContentTile'");
    view = finder.findRequiredView(source, R.id.content_textview, "field 'mContentTextview'");
    target.mContentTextview = finder.castView(view, R.id.content_textview, "field 'mContentTextview'");
    view = finder.findRequiredView(source, R.id.content_loading_view, "field 'mContentLoadingView'");
    target.mContentLoadingView = finder.castView(view, R.id.content_loading_view, "field 'mContentLoadingView'");
    // The back view only gets a listener; no field keeps it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.content_back, "method 'onClick'");
    view.setOnClickListener(
      new ContentBackClickListener(this, target)
      );
  }

  @Override public void unbind(T target) {
    target.mContentTile = null;
    target.mContentTextview = null;
    target.mContentLoadingView = null;
  }
}
