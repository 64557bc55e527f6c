/*
 * Passes clicks through ButterKnife's DebouncingOnClickListener, which ignores repeats in quick
 * succession, to MainFragment.onClick(), which gets no view.
 */
package com.calrofen.groupon.core.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainFragmentClickListener extends DebouncingOnClickListener {
    final MainFragment$$ViewBinder binder;
    final MainFragment fragment;

    MainFragmentClickListener(MainFragment$$ViewBinder binder, MainFragment fragment) { this.binder = binder;
        this.fragment = fragment; }

    @Override
    public void doClick(View view) { this.fragment.onClick(); }
}
