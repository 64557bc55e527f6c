/*
 * Shows dish pictures full screen in a ViewPager with a circle indicator, starting at the dish
 * that was tapped. onCreate reads the start index, the dish list and the thumbnail's screen
 * location from the arguments set by DishItemImageClickListener. onCreateView then builds a
 * PictureViewPagerAdapter around this fragment and points the pager at the start index. The
 * arguments must therefore be set before the fragment is created.
 */
package com.calrofen.groupon.core.dishes;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrofen.groupon.core.model.DishListResponse;
import me.relex.circleindicator.CircleIndicator;
import com.calrofen.merchant.R;

import java.util.ArrayList;

/**
 * Shows the dish pictures in a pager with a page indicator.
 */
public class MerchantPictureViewDialogFragment extends DialogFragment {
    public static final String USER_ARG_POSITION = "user_arg_position";
    public static final String KEY_CUR_GOODS_ITEM = "key_cur_goods_item";
    public static final String KEY_GOODS_LIST = "key_goods_list";
    public static final String KEY_GOODS_CURPOS = "key_goods_curpos";
    int[] location;
    ArrayList<DishListResponse.DishItem> dishes;
    int position = 0;
    boolean animateEntry = true;
    private ViewPager pager;

    /**
     * When creating, reads the current position, the dishes and the thumbnail location from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, position keeps its default of 0, so the first picture is shown.
            position = getArguments().getInt(KEY_GOODS_CURPOS);
        }

        // The keys "dishs" and "location" must match those written by DishItemImageClickListener;
        // a missing key yields null.
        dishes = (ArrayList<DishListResponse.DishItem>) getArguments().getSerializable("dishs");
        location = getArguments().getIntArray("location");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_merchant_detail_pics, container, false);

        pager = (ViewPager) view.findViewById(R.id.dishes_picture_pager);
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.dishes_indicator);
        // The pages live inside this fragment's view, so this fragment's own manager holds them.
        PictureViewPagerAdapter adapter = new PictureViewPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // This runs after the adapter and indicator are attached, so the jump lands on a real page
        // and the indicator follows it.
        pager.setCurrentItem(position);

        return view;
    }
}
