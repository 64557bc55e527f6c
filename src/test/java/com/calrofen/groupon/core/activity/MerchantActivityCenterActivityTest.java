/*
 * Tests the activity centre list against the server. It covers paging by the page parameter,
 * pull-to-refresh back to page 1, the empty state, a failed load-more retried with the same page,
 * delete with confirmation, and opening a row's detail. Static helpers make a logged-in merchant
 * seeded with three activities, open the screen and wait for page 1, and read rows, holders and
 * screen text; ActivityEditActivityTest reuses them. Changes to a merchant's activities are made
 * inside synchronized on the server object.
 */
package com.calrofen.groupon.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calrofen.groupon.RowChanges;
import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.message.ContentActivity;
import com.calrofen.merchant.R;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.Merchant;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** A fresh merchant (seeded with three activities) with a session. */
    static Merchant merchant(String phone) {
        // Password and names are fixed; each test passes its own phone, so its merchant stays
        // apart from the others in the shared server.
        Merchant m = Screens.server().addMerchant(phone, "123456", "活动店", "一店");
        // Logging in stores the session the screen will send with its requests.
        Screens.loginAs(phone);
        return m;
    }

    /** Opens the centre as the module table does and waits for the first page. */
    static MerchantActivityCenterActivity open() {
        MerchantActivityCenterActivity a = Screens.launch(MerchantActivityCenterActivity.class, new Intent());
        // Waits for the first request and at least one row; the result is not checked here, so a
        // screen that never loads shows up as a later assertion failure.
        Screens.settleUntil(() -> Screens.server().calls().contains("api/activities") && rows(a) > 0);
        return a;
    }

    static int rows(MerchantActivityCenterActivity a) {
        // Counts the activities shown, not the loading row that follows them at position 10 while
        // more may come.
        return ((ActivityCenterAdapter) a.mActivityCenterRecyclerview.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    static ActivityCenterAdapter.CenterItemHolder row(MerchantActivityCenterActivity a, int pos) {
        // Null when the row at pos has no view holder currently laid out.
        return (ActivityCenterAdapter.CenterItemHolder) a.mActivityCenterRecyclerview.mRecyclerView.findViewHolderForAdapterPosition(pos);
    }

    /** Adds ten ended activities after the three seeded ones, so the list has a second page. */
    static void oldActivities(Merchant m) {
        synchronized (Screens.server()) {
            for (int i = 0; i < 10; i++) {
                Merchant.Activity x = new Merchant.Activity();
                x.activityId = 100 + i;
                x.title = "旧活动" + i;
                x.content = "内容" + i;
                // Status 3 is shown with the same label as the seeded ended activity.
                x.status = 3;
                x.startDate = x.endDate = "2020-01-01";
                m.activities.add(x);
            }
        }
    }

    static String screen(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void listShowsStatesPagesRefreshesAndEmpty() {
        Merchant m = merchant("13900060001");
        oldActivities(m);
        MerchantActivityCenterActivity a = open();
        // 13 activities in all, but the first page holds 10.
        assertEquals(10, rows(a));
        // From here on every adapter change notice is recorded; the test checks at the end that
        // none misfit.
        RowChanges changes = RowChanges.watch(a.mActivityCenterRecyclerview.mRecyclerView.getAdapter());
        // Seeded order: pending, running, ended, each title followed by its status label and
        // description.
        assertTrue(screen(a).contains("新品尝鲜\n审核中\n新品上市，首单立减 10 元。\n周末特惠\n进行中\n周末到店消费满 100 减 20。\n开业酬宾\n已结束\n"));

        a.mActivityCenterRecyclerview.mRecyclerView.scrollToPosition(10); // the user scrolls to the loading row: page 2 follows
        assertTrue(Screens.settleUntil(() -> rows(a) == 13));
        // The load-more request asks for page 2, which adds the remaining 3.
        assertEquals("2", Screens.server().lastParams("api/activities").get("page"));
        // Scrolling to the last row binds it, so its text appears in the screen dump.
        a.mActivityCenterRecyclerview.mRecyclerView.scrollToPosition(13);
        assertTrue(Screens.settleUntil(() -> screen(a).contains("旧活动9\n已结束\n内容9\n")));

        synchronized (Screens.server()) {
            // Removing the first activity leaves 12 on the server; the refresh then reloads page
            // 1, which shows 10 rows without the removed title.
            m.activities.remove(0);
        }
        Screens.pullToRefresh(a.mActivityCenterRecyclerview);
        assertTrue(Screens.settleUntil(() -> rows(a) == 10 && !screen(a).contains("新品尝鲜")));
        // A refresh resets paging to page 1.
        assertEquals("1", Screens.server().lastParams("api/activities").get("page"));

        synchronized (Screens.server()) {
            m.activities.clear();
        }
        Screens.pullToRefresh(a.mActivityCenterRecyclerview);
        // With no activities left, the list shows its empty-state text.
        assertTrue(Screens.settleUntil(() -> rows(a) == 0 && screen(a).contains("暂无相关内容")));
        // Requests so far, so the next pull can be shown to have really asked again.
        int asked = Collections.frequency(Screens.server().calls(), "api/activities");
        Screens.pullToRefresh(a.mActivityCenterRecyclerview); // refreshing the empty list
        // A refresh of the empty list must still send a request and then stop the spinner.
        assertTrue(Screens.settleUntil(() -> Collections.frequency(Screens.server().calls(), "api/activities") > asked
                && !a.mActivityCenterRecyclerview.mSwipeRefreshLayout.isRefreshing()));
        assertNull(changes.fault()); // each change notice fitted the rows the list had
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageNextTime() {
        Merchant m = merchant("13900060004");
        oldActivities(m);
        MerchantActivityCenterActivity a = open();
        // Only the next activities request is refused, so page 1 stays and page 2 fails with the
        // server-busy tip.
        Screens.server().refuseNext("api/activities");
        a.mActivityCenterRecyclerview.mRecyclerView.scrollToPosition(10);
        assertTrue(Screens.settleUntil(() -> screen(a).contains("服务器繁忙，请稍后再试")));
        assertEquals("2", Screens.server().lastParams("api/activities").get("page"));

        a.mActivityCenterEditBut.performClick(); // the rows change, so the list asks for more again
        Screens.settle(200);
        // Scrolling away and back brings the loading row into view again, which starts another
        // load-more.
        a.mActivityCenterRecyclerview.mRecyclerView.scrollToPosition(0);
        a.mActivityCenterRecyclerview.mRecyclerView.scrollToPosition(10);
        assertTrue(Screens.settleUntil(() -> rows(a) == 13));
        // The retry asks for page 2 again, not 3, so the failed page was not counted as loaded.
        assertEquals("2", Screens.server().lastParams("api/activities").get("page"));
    }

    @Test
    public void deleteAsksThenRemovesFromServerAndList() {
        Merchant m = merchant("13900060002");
        MerchantActivityCenterActivity a = open();
        a.mActivityCenterEditBut.performClick();
        Screens.settle(200);
        // In edit mode the title bar reads back, title, cancel, and each row ends with its edit
        // and delete buttons.
        assertTrue(screen(a).startsWith("返回\n活动管理\n取消\n新品尝鲜\n审核中\n新品上市，首单立减 10 元。\n编辑\n删除\n"));
        row(a, 1).activityItemDelect.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该活动吗？\n取消\n确定\n", Screens.texts(dialog.getWindow().getDecorView()));
        // Confirming starts the delete request for row 1, the activity with id 2.
        dialog.findViewById(R.id.dialog_notity_login_confirmation).performClick();
        // before the reply, another row's delete is opened and cancelled
        row(a, 2).activityItemDelect.performClick();
        // Cancelling the second dialog must leave the pending delete of row 1 untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notity_cancle).performClick();
        assertTrue(Screens.settleUntil(() -> screen(a).contains("删除成功")));
        // The first dialog is closed by the time the success tip shows.
        assertFalse(dialog.isShowing());
        // Gone from the server and from the list, which keeps the other two.
        assertNull(m.findActivity(2));
        assertEquals(2, rows(a));
        assertFalse(screen(a).contains("周末特惠"));
        assertTrue(screen(a).contains("开业酬宾"));
    }

    @Test
    public void tappingRowShowsFetchedActivity() {
        merchant("13900060003");
        MerchantActivityCenterActivity a = open();
        // Tapping a row starts ContentActivity, which fetches the activity by id.
        row(a, 1).rootView.performClick();
        Intent started = Screens.nextStarted();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        Activity content = Screens.follow(started);
        assertTrue(Screens.settleUntil(() -> screen(content).contains("周末特惠\n周末到店消费满 100 减 20。\n")));
        // Row 1 is seeded activity 2, sent as the activityId parameter.
        assertEquals("2", Screens.server().lastParams("api/getActivity").get("activityId"));
    }
}
