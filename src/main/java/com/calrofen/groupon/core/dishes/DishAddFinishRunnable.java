/*
 * Finishes DishAddActivity whenever whatever holds this Runnable runs it.
 */
package com.calrofen.groupon.core.dishes;

class DishAddFinishRunnable implements Runnable {
    final DishAddActivity activity;

    DishAddFinishRunnable(DishAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
