/*
 * Binds the title, time, content and check text views of one message row onto a MessageItemHolder;
 * findRequiredView fails if any id is missing from the row layout, and unbind nulls all four.
 */
package com.calrofen.groupon.core.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MessageAdapter$MessageItemHolder$$ViewBinder<T extends MessageAdapter.MessageItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Holders created with bind false skip this binder, so their fields stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_item_title, "field 'messageItemTitle'");
    target.messageItemTitle = finder.castView(view, R.id.message_item_title, "field 'messageItemTitle'");
    view = finder.findRequiredView(source, R.id.message_item_time, "field 'messageItemTime'");
    target.messageItemTime = finder.castView(view, R.id.message_item_time, "field 'messageItemTime'");
    view = finder.findRequiredView(source, R.id.message_item_content, "field 'messageItemContent'");
    target.messageItemContent = finder.castView(view, R.id.message_item_content, "field 'messageItemContent'");
    // messageItemCheck is the view that MessageAdapter gives a click listener, which opens the
    // message's detail screen.
    view = finder.findRequiredView(source, R.id.message_item_check, "field 'messageItemCheck'");
    target.messageItemCheck = finder.castView(view, R.id.message_item_check, "field 'messageItemCheck'");
  }

  @Override public void unbind(T target) {
    target.messageItemTitle = null;
    target.messageItemTime = null;
    target.messageItemContent = null;
    target.messageItemCheck = null;
  }
}
