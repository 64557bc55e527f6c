/*
 * Turns on the owning BaseActivity's refresh indicator when run. Nothing in this class ever turns
 * it off again.
 */
package com.calrofen.groupon.base;

/**
 * Activity下拉刷新处理流程
 */
class ActivityRefreshRunnable implements Runnable{

    final BaseActivity activity;

    ActivityRefreshRunnable(BaseActivity a){
        this.activity = a;
    }

    @Override
    public void run() {
        activity.refreshView.setRefreshing(true);
    }
}
