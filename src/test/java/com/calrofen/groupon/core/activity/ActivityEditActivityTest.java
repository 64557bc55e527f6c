/*
 * Drives ActivityEditActivity for fresh merchants: checking and adding a new activity, and editing
 * a row opened from the activity centre. Dates are set through the DatePickerDialog the screen
 * opens, and tips are read as the last line of the screen's text. Results are checked both on the
 * server's Merchant record and on the centre's list, using helpers from
 * MerchantActivityCenterActivityTest.
 */
package com.calrofen.groupon.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.DatePicker;

import com.calrofen.groupon.Screens;
import com.calrofen.merchant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Merchant;

@RunWith(RobolectricTestRunner.class)
public class ActivityEditActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Taps a date field, sets the picker the screen opened and presses its positive button. */
    static void pick(View field, int year, int month, int day) {
        field.performClick();
        Screens.settle(100);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 1-based here and shifted to the picker's 0-based month, so pick(field,
        // 2031, 5, 10) sets May 10.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click hands the date to the screen's listener; the settle lets the field
        // update or tip that follows run.
        Screens.settle(100);
    }

    /** Waits for a snackbar with this text to be the newest thing on the screen. */
    static boolean tip(ActivityEditActivity a, String text) {
        // Holds once the given text is the last visible text in the window's view tree.
        return Screens.settleUntil(() -> MerchantActivityCenterActivityTest.screen(a).endsWith("\n" + text + "\n"));
    }

    static void commit(ActivityEditActivity a) {
        // Clicks submit and lets the checks or the request start; callers wait for the outcome
        // themselves.
        a.findViewById(R.id.activity_edit_commit_but).performClick();
        Screens.settle(100);
    }

    @Test
    public void newActivityChecksFormThenAddsIt() {
        Merchant m = MerchantActivityCenterActivityTest.merchant("13900060011");
        ActivityEditActivity a = Screens.launch(ActivityEditActivity.class, new Intent()); // as the module table opens it
        pick(a.mActiivtyStartTime, 2031, 5, 10);
        a.mActiivtyStartTime.performClick(); // opened again, the picker shows the date chosen
        Screens.settle(100);
        DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals("2031-5-10", shown.getYear() + "-" + (shown.getMonth() + 1) + "-" + shown.getDayOfMonth());
        ShadowDialog.getLatestDialog().dismiss();
        // An end date before the start date is refused: a tip shows and the end field keeps its
        // earlier text.
        pick(a.mActiivtyEndTime, 2031, 5, 3);
        assertTrue(tip(a, "结束时间不能早于开始时间"));
        assertEquals("2031-05-10", a.mActiivtyStartTime.getText().toString());
        assertFalse(a.mActiivtyEndTime.getText().toString().startsWith("2031"));
        // The form is checked in a fixed order, description first, then name, then dates, and each
        // failure stops the submit with its own tip.
        commit(a);
        assertTrue(tip(a, "请输入活动描述"));
        a.mActivityEditContentDescribe.setText("夏日饮品买一送一");
        commit(a);
        assertTrue(tip(a, "请输入活动名称"));
        a.mActivityEditName.setText("夏日冰饮节");
        commit(a);
        assertTrue(tip(a, "结束时间不能早于开始时间"));
        // The merchant still has only the three seeded activities, so none of the refused submits
        // reached the server.
        assertEquals(3, m.activities.size()); // nothing was sent

        pick(a.mActiivtyEndTime, 2031, 6, 1);
        pick(a.mActiivtyEndTime, 2031, 5, 3); // refused: the shown end date stays and is the one sent
        assertEquals("2031-06-01", a.mActiivtyEndTime.getText().toString());
        commit(a);
        // Success finishes the screen; the toast is only checked once the screen is finishing.
        assertTrue(Screens.settleUntil(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The new activity is at index 0, ahead of the seeded three, with dates sent zero-padded
        // as yyyy-MM-dd.
        Merchant.Activity added = m.activities.get(0);
        assertEquals("夏日冰饮节|夏日饮品买一送一|2031-05-10|2031-06-01",
                added.title + "|" + added.content + "|" + added.startDate + "|" + added.endDate);
        // A freshly opened centre lists the new activity with its status label and description
        // right after submitting.
        MerchantActivityCenterActivity centre = MerchantActivityCenterActivityTest.open();
        assertTrue(MerchantActivityCenterActivityTest.screen(centre).contains("夏日冰饮节\n审核中\n夏日饮品买一送一\n"));
    }

    @Test
    public void editFromCentreFillsFormAndUpdatesRow() {
        Merchant m = MerchantActivityCenterActivityTest.merchant("13900060012");
        MerchantActivityCenterActivity centre = MerchantActivityCenterActivityTest.open();
        // Edit mode shows each row's edit and delete buttons; row 1 is the seeded activity with id
        // 2.
        centre.mActivityCenterEditBut.performClick();
        Screens.settle(200);
        MerchantActivityCenterActivityTest.row(centre, 1).activityItemEdit.performClick();
        Intent started = Screens.nextStarted();
        Parcel parcel = Parcel.obtain(); // the item crosses to the new screen serialized, as on a device
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The screen gets the intent read back from the parcel, so the form is filled from the
        // serialized item.
        ActivityEditActivity a = (ActivityEditActivity) Screens.follow(Intent.CREATOR.createFromParcel(parcel));
        Merchant.Activity old = m.findActivity(2);
        assertEquals("周末特惠|" + old.startDate + "|" + old.endDate + "|周末到店消费满 100 减 20。",
                a.mActivityEditName.getText() + "|" + a.mActiivtyStartTime.getText() + "|" + a.mActiivtyEndTime.getText()
                        + "|" + a.mActivityEditContentDescribe.getText());

        a.mActivityEditName.setText("周末大促");
        pick(a.mActiivtyEndTime, 2031, 1, 31);
        commit(a);
        assertTrue(Screens.settleUntil(a::isFinishing));
        // The edit updates the same record in place with the new title and end date, and its
        // status becomes 1.
        assertEquals("周末大促|2031-01-31|1", old.title + "|" + old.endDate + "|" + old.status);
        // No activity was added by the edit.
        assertEquals(3, m.activities.size());
        // The centre, still in edit mode, redraws the edited row with its new title while the row
        // before it stays as it was.
        assertTrue(Screens.settleUntil(() -> MerchantActivityCenterActivityTest.screen(centre)
                .contains("完成\n新品尝鲜\n审核中\n新品上市，首单立减 10 元。\n编辑\n删除\n周末大促\n审核中\n周末到店消费满 100 减 20。\n")));
    }
}
