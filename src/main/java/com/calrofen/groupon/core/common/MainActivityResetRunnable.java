/*
 * When run, sets the given MainActivity's backPressedOnce flag back to false.
 */
package com.calrofen.groupon.core.common;

class MainActivityResetRunnable implements Runnable {

    final MainActivity activity;

    MainActivityResetRunnable(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() { this.activity.backPressedOnce = false; }

}
