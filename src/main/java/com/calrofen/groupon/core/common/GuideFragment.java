/*
 * Shows a paged guide of four background images with a circle indicator, and offers buttons to log
 * in or register a merchant. The page views are inflated up front into pagerViews, one for each
 * entry of guideImageIds, before the pager, its adapter and the indicator are set up. Both buttons
 * start a child activity for result, and a RESULT_OK coming back finishes the hosting activity.
 */
package com.calrofen.groupon.core.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.core.user.LoginActivity;
import com.calrofen.groupon.core.user.RegisterMerchantActivity;
import me.relex.circleindicator.CircleIndicator;
import com.calrofen.merchant.R;

public class GuideFragment extends DialogFragment {
    private ViewPager viewPager;

    /**
     * The array order is the page order, and its length sets both the page count and the offscreen
     * limit.
     */
    int[] guideImageIds = {
            R.drawable.guide_bg_img1,
            R.drawable.guide_bg_img2,
            R.drawable.guide_bg_img3,
            R.drawable.guide_bg_img4
    };

    View[] pagerViews;

    private void initPageViews() {
        pagerViews = new View[guideImageIds.length];

        for (int i = 0; i < pagerViews.length; ++i) {
            // Inflated with a null parent so the pager can add each view itself; the layout params
            // of the XML root are therefore not applied.
            View pagerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bg_pager_guide, null);
            ImageView guideImage = (ImageView) pagerView.findViewById(R.id.pager_guide_bg_image);
            // Set as the background, so the image is stretched to the view's bounds.
            guideImage.setBackgroundResource(guideImageIds[i]);
            pagerViews[i] = pagerView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        initPageViews();

        viewPager = (ViewPager) rootView.findViewById(R.id.id_guide_pager);
        CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.id_guide_indicator);

        GuideFragmentPagerAdapter adapter = new GuideFragmentPagerAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // A limit equal to the page count keeps all four pages alive, so swiping back and forth
        // never re-creates them.
        viewPager.setOffscreenPageLimit(guideImageIds.length);

        // Binding wires both button clicks to onClick; onDestroyView undoes it.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.login_button, R.id.merchant_enter_button})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login_button: {
                intent = new Intent(getActivity(), LoginActivity.class);
                // Both buttons share request code 0; onActivityResult ignores the code and reacts
                // only to the result.
                startActivityForResult(intent, 0);
                break;
            }

            case R.id.merchant_enter_button: {
                intent = new Intent(getActivity(), RegisterMerchantActivity.class);
                startActivityForResult(intent, 0);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or any other result leaves the guide open, so the user can choose again.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
