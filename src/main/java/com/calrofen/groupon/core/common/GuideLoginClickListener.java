/*
 * Connects GuideFragment's login button to the fragment. This listener and the merchant-enter
 * listener call the same fragment.onClick, so the view argument is what separates them; binder is
 * kept but never read.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Login button: DebouncingOnClickListener drops rapid repeat clicks, then passes the view to
 * fragment.onClick.
 */
class GuideLoginClickListener extends DebouncingOnClickListener {
    final GuideFragment$$ViewBinder binder;
    final GuideFragment fragment;

    GuideLoginClickListener(GuideFragment$$ViewBinder binder, GuideFragment fragment) { this.binder = binder;
        this.fragment = fragment; }

    @Override
    public void doClick(View view) { this.fragment.onClick(view); }
}
