/*
 * Supplies the dish picture pages of a MerchantPictureViewDialogFragment, creating one
 * MerchantPictureItemFragment per page with its position, dish and the dialog's location array as
 * arguments.
 */
package com.calrofen.groupon.core.dishes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class PictureViewPagerAdapter extends FragmentStatePagerAdapter {

    final MerchantPictureViewDialogFragment fragment;

    PictureViewPagerAdapter(MerchantPictureViewDialogFragment merchantPictureViewDialogFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = merchantPictureViewDialogFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_arg_position", position);
        if (fragment.dishes != null && fragment.dishes.size() > 0) {
            bundle.putSerializable("dish", fragment.dishes.get(position));
        }
        MerchantPictureItemFragment pictureItemFragment = new MerchantPictureItemFragment();
        // Only the page at the dialog's starting position gets the "stute" flag, and only once:
        // clearing animateEntry stops a later rebuild of that page, after it was destroyed, from
        // getting the flag again.
        if (position == fragment.position && fragment.animateEntry) {
            bundle.putInt("stute", 1);
            fragment.animateEntry = false;
        }
        bundle.putIntArray("location", fragment.location);
        pictureItemFragment.setArguments(bundle);
        return pictureItemFragment;
    }

    @Override
    public int getCount() {
        return fragment.dishes.size();
    }
}
