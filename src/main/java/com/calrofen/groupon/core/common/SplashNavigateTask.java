/*
 * Runnable that leaves the splash screen. It opens the main screen when toMain is true and the
 * guide screen otherwise, then plays the splash transition and finishes the splash activity.
 */
package com.calrofen.groupon.core.common;

import android.content.Intent;

import com.calrofen.merchant.R;

class SplashNavigateTask implements Runnable {

    final SplashActivity activity;
    final boolean toMain;

    SplashNavigateTask(SplashActivity activity_, boolean toMain_) {
        activity = activity_;
        toMain = toMain_;
    }

    @Override
    public void run() {
        if (toMain) {
            MainActivity.start(activity);
        } else {
            activity.startActivity(new Intent(activity, GuideActivity.class));
        }

        activity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
        activity.finish();
    }
}
