/*
 * Runnable that opens the guide screen from the splash activity, plays the splash transition and
 * finishes the splash activity.
 */
package com.calrofen.groupon.core.common;

import com.calrofen.merchant.R;

class SplashToGuideTask implements Runnable {

    final SplashActivity activity;

    SplashToGuideTask(SplashActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        GuideActivity.start(activity);
        activity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
        activity.finish();
    }
}
