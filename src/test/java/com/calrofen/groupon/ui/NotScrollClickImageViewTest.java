/*
 * Checks that NotScrollClickImageView turns a press into a click only while the finger stays
 * within the touch slop, and that moving past it also clears the pressed state.
 */
package com.calrofen.groupon.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotScrollClickImageViewTest {
    int clicks;

    @Test
    public void aPressMovedPastTheSlopIsNoLongerPressedNorAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotScrollClickImageView image = new NotScrollClickImageView(activity);
        activity.setContentView(image, new FrameLayout.LayoutParams(400, 400));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int slop = Math.max(ViewConfiguration.get(activity).getScaledTouchSlop(), 3);

        // An up exactly slop pixels below the down still counts as a click; one pixel more does
        // not.
        press(image, 100, 100 + slop);
        assertEquals(1, clicks);
        press(image, 100, 100 + slop + 1);
        assertEquals(1, clicks);
        assertEquals(false, image.isPressed());
    }

    private static void press(View view, float upX, float upY) {
        // Down at (100, 100) at time 0, up 10 ms later at the given point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, upY, 0));
        // Idling the main looper runs the click that View posts after ACTION_UP, so the count is
        // read after it has run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
