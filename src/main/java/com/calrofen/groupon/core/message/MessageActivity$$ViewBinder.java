/*
 * Binds MessageActivity's recycler view from the layout and sends back-button clicks to the
 * activity's onClick through a MessageBackClickListener; unbind clears only the recycler field.
 */
package com.calrofen.groupon.core.message;

import android.view.View;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.calrofen.merchant.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messge_recyclerview, "field 'mMessgeRecyclerview'");
    target.mMessgeRecyclerview = finder.castView(view, R.id.messge_recyclerview, "field 'mMessgeRecyclerview'");
    // The back view only gets a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.message_back, "method 'onClick'");
    view.setOnClickListener(
      new MessageBackClickListener(this, target)
      );
  }

  @Override public void unbind(T target) {
    target.mMessgeRecyclerview = null;
  }
}
