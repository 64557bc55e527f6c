/*
 * Closes the picture view on a quick tap and does nothing when the finger moves or is held. The
 * press time and position are stored on the fragment at ACTION_DOWN and compared at ACTION_UP.
 */
package com.calrofen.groupon.core.dishes;

import android.view.MotionEvent;
import android.view.View;

class MerchantPictureTouchListener implements View.OnTouchListener {
    final MerchantPictureItemFragment fragment;

    MerchantPictureTouchListener(MerchantPictureItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.startTime = System.currentTimeMillis();
                fragment.touchX = event.getRawX();
                fragment.touchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getRawX();
                float endY = event.getRawY();
                fragment.endTime = System.currentTimeMillis();
                // a short tap without movement closes the picture view
                if ((fragment.endTime - fragment.startTime) < 150 && (Math.abs(fragment.touchX - endX) < 10 && Math.abs(fragment.touchY - endY) < 10)) {
                    fragment.getActivity().onBackPressed();
                }
                break;
        }
        // Returning true for every event claims the gesture, which is what makes the ACTION_UP
        // reach this listener after the ACTION_DOWN.
        return true;
    }
}
