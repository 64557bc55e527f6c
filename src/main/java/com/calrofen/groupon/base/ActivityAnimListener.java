/*
 * Clears the owning BaseActivity's isAnimating flag when an animation ends. Start and repeat
 * events are ignored, so they leave the flag as it was.
 */
package com.calrofen.groupon.base;

import android.view.animation.Animation;

/**
 * 动画过程监听器
 *
 */
class ActivityAnimListener implements Animation.AnimationListener {

    final BaseActivity activity;

    ActivityAnimListener(BaseActivity a){
        this.activity = a;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
    }
}
