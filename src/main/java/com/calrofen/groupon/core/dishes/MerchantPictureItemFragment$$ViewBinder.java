/*
 * Binds MerchantPictureItemFragment's image, name, price, taste and container views by id. It also
 * gives the container a click listener built from this binder and the fragment. unbind nulls those
 * five fields, but the listener stays on the container view.
 */
package com.calrofen.groupon.core.dishes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class MerchantPictureItemFragment$$ViewBinder<T extends MerchantPictureItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails with the quoted field name when its id is absent from source,
    // which is the fragment's inflated layout.
    target.mImageView = finder.castView((View) finder.findRequiredView(source, R.id.id_pic_view, "field 'mImageView'"), R.id.id_pic_view, "field 'mImageView'");
    target.mName = finder.castView((View) finder.findRequiredView(source, R.id.id_pic_name, "field 'mName'"), R.id.id_pic_name, "field 'mName'");
    target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.id_pic_price, "field 'mPrice'"), R.id.id_pic_price, "field 'mPrice'");
    target.mTaste = finder.castView((View) finder.findRequiredView(source, R.id.id_pic_taste, "field 'mTaste'"), R.id.id_pic_taste, "field 'mTaste'");
    View view;
    // The container is both the pictureContainer field and the click target, so the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.id_pic_container, "field 'pictureContainer' and method 'onBackPressed'");
    target.pictureContainer = finder.castView(view, R.id.id_pic_container, "field 'pictureContainer'");
    // A new listener is made on every bind, so a rebound view gets one that refers to the new
    // target.
    view.setOnClickListener(new MerchantPictureBackClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mName = null;
    target.mPrice = null;
    target.mTaste = null;
    target.pictureContainer = null;
  }
}
