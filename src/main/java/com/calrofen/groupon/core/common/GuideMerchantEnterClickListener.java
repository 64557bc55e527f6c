/*
 * Connects GuideFragment's merchant-enter button to the fragment. Sharing fragment.onClick with
 * the login listener means the view argument alone tells the two apart; binder is stored but never
 * read.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Merchant registration button: debounced like the login listener and forwards to the same
 * fragment.onClick(view).
 */
class GuideMerchantEnterClickListener extends DebouncingOnClickListener {
    final GuideFragment$$ViewBinder binder;
    final GuideFragment fragment;

    GuideMerchantEnterClickListener(GuideFragment$$ViewBinder binder, GuideFragment fragment) { this.binder = binder;
        this.fragment = fragment; }

    @Override
    public void doClick(View view) { this.fragment.onClick(view); }
}
