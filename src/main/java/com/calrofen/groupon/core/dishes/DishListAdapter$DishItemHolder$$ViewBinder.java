/*
 * Fills a DishItemHolder's image, title, price and its two action buttons, dish_item_delect and
 * dish_item_edit, from the row view. Binding fails when any of the five ids is absent, and unbind
 * clears all five fields.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class DishListAdapter$DishItemHolder$$ViewBinder<T extends DishListAdapter.DishItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // castView casts each view to the field's declared type: ImageView for the image, and TextView
    // for the title, price and both buttons, as DishListAdapter declares them.
    target.dishItemImage = finder.castView((View) finder.findRequiredView(source, R.id.dish_item_image, "field 'dishItemImage'"), R.id.dish_item_image, "field 'dishItemImage'");
    target.dishItemTitle = finder.castView((View) finder.findRequiredView(source, R.id.dish_item_title, "field 'dishItemTitle'"), R.id.dish_item_title, "field 'dishItemTitle'");
    target.dishItemPrice = finder.castView((View) finder.findRequiredView(source, R.id.dish_item_price, "field 'dishItemPrice'"), R.id.dish_item_price, "field 'dishItemPrice'");
    target.dishItemDelect = finder.castView((View) finder.findRequiredView(source, R.id.dish_item_delect, "field 'dishItemDelect'"), R.id.dish_item_delect, "field 'dishItemDelect'");
    target.dishItemEdit = finder.castView((View) finder.findRequiredView(source, R.id.dish_item_edit, "field 'dishItemEdit'"), R.id.dish_item_edit, "field 'dishItemEdit'");
  }

  /**
   * Only the fields are cleared. The click listeners that DishListAdapter sets on these views stay
   * attached.
   */
  @Override public void unbind(T target) {
    target.dishItemImage = null;
    target.dishItemTitle = null;
    target.dishItemPrice = null;
    target.dishItemDelect = null;
    target.dishItemEdit = null;
  }
}
