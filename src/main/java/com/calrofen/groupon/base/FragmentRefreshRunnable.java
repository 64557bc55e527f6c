/*
 * Turns on the owning BaseFragment's refresh indicator when run. Nothing in this class ever turns
 * it off again.
 */
package com.calrofen.groupon.base;

/**
 * Fragment下拉刷新处理流程
 */
class FragmentRefreshRunnable implements Runnable{

    final BaseFragment fragment;

    FragmentRefreshRunnable(BaseFragment f){
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.refreshView.setRefreshing(true);
    }
}
