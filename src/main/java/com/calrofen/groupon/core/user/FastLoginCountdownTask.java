/*
 * One tick of the resend-code countdown on FastLoginActivity. It lowers the activity's
 * countdownSeconds and shows the new value on mFastLoginGet. It then either schedules the next
 * tick or makes the button clickable again with its final text.
 */
package com.calrofen.groupon.core.user;

import com.calrofen.merchant.R;

class FastLoginCountdownTask implements Runnable {
    final FastLoginActivity activity;

    FastLoginCountdownTask(FastLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Pre-decrement, so a countdown starting at 60 first shows 59.
        activity.mFastLoginGet.setText(String.format(activity.getResources().getString(R.string.notify_text_get_code_again),
                --activity.countdownSeconds));
        if (activity.countdownSeconds > 0) {
            // still countdown
            activity.scheduleCountdownTick();
        } else {
            activity.mFastLoginGet.setClickable(true);
            activity.mFastLoginGet.setText(activity
                    .getResources()
                    .getString(
                            R.string.notify_text_get_code_again2));
        }
    }
}
