/*
 * Binds the image, title and subtitle views of one recycler row to the MainItemHolder fields,
 * which are usable only after bind has run. unbind nulls them again.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

/**
 * Looks up the three item views by id. findRequiredView throws when an id is absent from the row
 * layout.
 */
public class MainRecyclerViewAdapter$MainItemHolder$$ViewBinder<T extends MainRecyclerViewAdapter.MainItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised for a missing view; castView then converts
    // the view to the field's declared type, so a layout whose view type does not match fails here
    // at bind time.
    view = finder.findRequiredView(source, R.id.main_recyclerview_item_image, "field 'mainRecyclerviewItemImage'");
    target.mainRecyclerviewItemImage = finder.castView(view, R.id.main_recyclerview_item_image, "field 'mainRecyclerviewItemImage'");
    view = finder.findRequiredView(source, R.id.main_recyclerview_item_title, "field 'mainRecyclerviewItemTitle'");
    target.mainRecyclerviewItemTitle = finder.castView(view, R.id.main_recyclerview_item_title, "field 'mainRecyclerviewItemTitle'");
    view = finder.findRequiredView(source, R.id.main_recyclerview_item_subTitle, "field 'mainRecyclerviewItemSubTitle'");
    target.mainRecyclerviewItemSubTitle = finder.castView(view, R.id.main_recyclerview_item_subTitle, "field 'mainRecyclerviewItemSubTitle'");
  }

  /**
   * Clears every bound field so the holder no longer references the views.
   */
  @Override
  public void unbind(T target) {
    target.mainRecyclerviewItemImage = null;
    target.mainRecyclerviewItemTitle = null;
    target.mainRecyclerviewItemSubTitle = null;
  }
}
