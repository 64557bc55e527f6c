/*
 * Fills MainTableAdapter.TableHolder's image, text and count fields from the views with the
 * matching ids under the given source, and sets all three back to null on unbind.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MainTableAdapter$TableHolder$$ViewBinder<T extends MainTableAdapter.TableHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout; castView then casts to the field's declared type, so a view of another class also
    // fails here.
    view = finder.findRequiredView(source, R.id.table_item_image, "field 'tableItemImage'");
    target.tableItemImage = finder.castView(view, R.id.table_item_image, "field 'tableItemImage'");
    view = finder.findRequiredView(source, R.id.table_item_text, "field 'tableItemText'");
    target.tableItemText = finder.castView(view, R.id.table_item_text, "field 'tableItemText'");
    view = finder.findRequiredView(source, R.id.table_item_num, "field 'tableItemNum'");
    target.tableItemNum = finder.castView(view, R.id.table_item_num, "field 'tableItemNum'");
  }

  @Override
  public void unbind(T target) {
    target.tableItemImage = null;
    target.tableItemText = null;
    target.tableItemNum = null;
  }
}
