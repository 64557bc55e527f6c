/*
 * Checks that ThrottledClickListener passes a click on only when 300 ms have gone by since the
 * last click it passed.
 */
package com.calrofen.groupon.sys.throttle;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {
    int clicks;

    @Test
    public void passesAClickOnlyAfterTheIntervalSinceTheLastPassedOne() throws InterruptedException {
        View.OnClickListener counter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        ThrottledClickListener listener = new ThrottledClickListener(counter, 300);
        listener.onClick(view);
        listener.onClick(view);
        Thread.sleep(150);
        // At about 150 ms this third click is dropped like the second.
        listener.onClick(view);
        assertEquals(1, clicks);
        Thread.sleep(200);
        // At about 350 ms: 350 ms after the passed click but only 200 ms after the dropped one, so
        // the interval counts from passed clicks only.
        listener.onClick(view);
        assertEquals(2, clicks);
    }
}
