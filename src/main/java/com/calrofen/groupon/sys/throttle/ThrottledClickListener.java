/*
 * Wraps another click listener and forwards a click only when more than intervalMillis has passed
 * since the last forwarded click, or when the clock has gone backwards. Because lastClickTime is
 * static, all instances share one throttling window.
 */
package com.calrofen.groupon.sys.throttle;

import android.view.View;

/**
 *
 * View點擊事件Throttle代理類
 *
 *
 */
public class ThrottledClickListener implements android.view.View.OnClickListener {

    private static long lastClickTime = 0;
    private long intervalMillis = 0;
    private View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate, long intervalMillis) {

        this.intervalMillis = intervalMillis;
        this.delegate = delegate;

    }

    @Override
    public void onClick(View v) {

        // 系统时间回拨时也放行
        if (System.currentTimeMillis() < lastClickTime
                || System.currentTimeMillis() - lastClickTime > intervalMillis) {
            delegate.onClick(v);
            // The stamp is taken after the delegate returns. Example: interval 500 and stamp 1000,
            // so a click at 1400 is dropped and one at 1600 passes.
            lastClickTime = System.currentTimeMillis();
        }

    }

}
