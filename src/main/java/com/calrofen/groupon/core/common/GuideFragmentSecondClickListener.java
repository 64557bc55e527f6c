package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced like the first listener and forwards to the same fragment.onClick(view).
 */
class GuideFragmentSecondClickListener extends DebouncingOnClickListener {
    final GuideFragment$$ViewBinder binder;
    final GuideFragment fragment;

    GuideFragmentSecondClickListener(GuideFragment$$ViewBinder binder, GuideFragment fragment) { this.binder = binder;
        this.fragment = fragment; }

    @Override
    public void doClick(View view) { this.fragment.onClick(view); }
}
