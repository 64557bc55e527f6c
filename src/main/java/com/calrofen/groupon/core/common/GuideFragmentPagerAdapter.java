/*
 * Pages through GuideFragment's prebuilt pagerViews: each page's view is added to the container
 * and returned as its own key, isViewFromObject matches the two by identity, and destroyItem
 * removes that same view again.
 */
package com.calrofen.groupon.core.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuideFragmentPagerAdapter extends PagerAdapter {
    final GuideFragment fragment;

    GuideFragmentPagerAdapter(GuideFragment fragment) { this.fragment = fragment; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.fragment.pagerViews[position]);
        return this.fragment.pagerViews[position];
    }
    @Override
    public int getCount() {
        // The page count comes from guideImageIds, so pagerViews needs at least as many entries.
        return this.fragment.guideImageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.fragment.pagerViews[position]);
    }

}
