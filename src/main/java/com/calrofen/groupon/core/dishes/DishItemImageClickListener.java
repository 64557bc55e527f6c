/*
 * Opens the full-size picture view when a dish thumbnail is tapped. It records the thumbnail's
 * position on screen and packs that location, the tapped index and the adapter's whole dish list
 * into the arguments of a MerchantPictureViewDialogFragment. The fragment is then added into
 * dish_center_container as an ordinary fragment, not shown as a dialog.
 */
package com.calrofen.groupon.core.dishes;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calrofen.merchant.R;

class DishItemImageClickListener implements View.OnClickListener {
    final DishListAdapter adapter;
    final DishListAdapter.DishItemHolder holder;
    final int position;

    DishItemImageClickListener(DishListAdapter adapter, DishListAdapter.DishItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        holder.dishItemImage.getLocationOnScreen(location);

        FragmentManager fm = ((DishCenterActivity)adapter.context).getSupportFragmentManager();
        MerchantPictureViewDialogFragment dialogFragment = new MerchantPictureViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MerchantPictureViewDialogFragment.KEY_GOODS_CURPOS, position);
        // The key "dishs" must match the one MerchantPictureViewDialogFragment.onCreate reads.
        bundle.putSerializable("dishs", adapter.dishes);
        bundle.putIntArray("location", location);
        dialogFragment.setArguments(bundle);

        // The same zoom pair is passed for both enter/exit and pop enter/pop exit, and
        // addToBackStack lets Back remove the view with the same animation.
        fm.beginTransaction().setCustomAnimations(R.anim.zoom_alphe_in, R.anim.zoom_scale_alphe_out,
                R.anim.zoom_alphe_in, R.anim.zoom_scale_alphe_out)
                .addToBackStack(null).add(R.id.dish_center_container, dialogFragment).commit();
    }
}
