/*
 * Turns a date picked in a date dialog into a zero-padded year-month-day string and stores it on
 * ActivityEditActivity as the start or end date, as its text field, string and millisecond value.
 * One listener is made per field, chosen by isStartDate, and only the end branch checks against
 * startMillis.
 */
package com.calrofen.groupon.core.activity;

import android.app.DatePickerDialog;
import android.support.design.widget.Snackbar;
import android.widget.DatePicker;

import com.calrofen.merchant.R;

class EditActivityDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ActivityEditActivity activity;
    final boolean isStartDate;

    EditActivityDateSetListener(ActivityEditActivity activity, boolean isStartDate) {
        this.activity = activity;
        this.isStartDate = isStartDate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months count from 0, so month 2 becomes "03"; day 5 likewise becomes "05".
        String monthStr = "" + (month + 1);
        if (month + 1 < 10) {
            monthStr = "0" + (month + 1);
        }
        String dayStr = "" + day;
        if (day < 10) {
            dayStr = "0" + day;
        }
        String dateStr = year + "-" + monthStr + "-" + dayStr;
        if (isStartDate) {
            activity.mActiivtyStartTime.setText(dateStr);
            activity.startDate = dateStr;
            // The start branch sets all three values without comparing them to an end date already
            // chosen.
            activity.startMillis = activity.parseDateToMillis(dateStr);
        } else {
            long endMillis = activity.parseDateToMillis(dateStr);
            // Equal start and end dates are accepted; an earlier end date shows a message and
            // leaves the end text, endDate and endMillis unchanged.
            if (endMillis >= activity.startMillis) {
                activity.mActiivtyEndTime.setText(dateStr);
                activity.endDate = dateStr;
                activity.endMillis = endMillis;
            } else {
                Snackbar.make(activity.mActiivtyEndTime, activity.getResources().getString(R.string.notify_date_out_text), Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
