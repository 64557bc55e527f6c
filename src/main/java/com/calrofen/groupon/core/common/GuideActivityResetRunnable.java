/*
 * When run, sets the given GuideActivity's backPressedOnce flag back to false.
 */
package com.calrofen.groupon.core.common;

class GuideActivityResetRunnable implements Runnable {
    final GuideActivity activity;

    GuideActivityResetRunnable(GuideActivity activity) { this.activity = activity; }

    @Override
    public void run() { this.activity.backPressedOnce = false; }
}
