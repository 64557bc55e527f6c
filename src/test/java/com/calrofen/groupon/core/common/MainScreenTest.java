/*
 * Covers MainActivity, the home screen: a merchant header, a table of shortcut cells, a message
 * badge and a paged article list in one UltimateRecyclerView. home() logs a merchant in, launches
 * the screen and waits for the name, the message cell and the first article column. shown() lays
 * the screen out at 1080x1920 before reading its texts, so the list's rows are created and appear
 * in the text. The tests check article paging, refresh, re-login, the empty home, where each cell
 * and the header lead, and the double back press to exit.
 */
package com.calrofen.groupon.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrofen.groupon.RowChanges;
import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.core.activity.ActivityEditActivity;
import com.calrofen.groupon.core.activity.MerchantActivityCenterActivity;
import com.calrofen.groupon.core.dishes.DishAddActivity;
import com.calrofen.groupon.core.dishes.DishCenterActivity;
import com.calrofen.groupon.core.message.MessageActivity;
import com.calrofen.groupon.core.user.setting.SettingActivity;
import com.calrofen.groupon.core.user.setting.UserDetailActivity;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.Merchant;
import stub.MerchantServer;

/**
 * The 360x640 dp xxhdpi qualifier gives 1080x1920 pixels, the same size shown() measures with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainScreenTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Lays the screen out at 1080x1920 so the lists create their rows, and returns its texts. */
    public static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The layout after the measure places the rows, so RecyclerView binds the ones in view and
        // their text is included.
        root.layout(0, 0, 1080, 1920);
        return Screens.texts(root);
    }

    /** Scrolls the list to its last row, as a user flinging to the end. */
    public static void scrollToEnd(Activity a, UltimateRecyclerView list) {
        // The last position lies past every article, so scrolling there asks for the next page, as
        // the tests expect.
        list.mRecyclerView.scrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
        shown(a);
        // Laying out binds the target rows; the settle gives any request this starts time to go
        // out.
        Screens.settle(300);
    }


    static MainActivity home(Merchant m) {
        Screens.loginAs(m.phone);
        MainActivity main = Screens.launch(MainActivity.class, new Intent());
        // Each check calls shown again, so every poll lays the screen out afresh.
        assertTrue(Screens.settleUntil(() -> shown(main).contains(m.merchantName) && shown(main).contains("消息中心")
                && shown(main).contains("商家成长课堂")));
        return main;
    }

    @Test
    public void homeShowsMerchantColumnsArticlesBadgeRefreshesAndPages() throws Exception {
        // The added article is expected as the first article text, right after the message cell
        // and its badge of 3.
        Screens.server().addArticle("四号店的新文章", "");
        Merchant m = Screens.server().addMerchant("13900040001", "123456", "四号小馆", "一号店");
        MainActivity main = home(m);
        UltimateRecyclerView list = main.findViewById(R.id.main_recyclerview);
        Screens.settle(300);
        // The first load must have stopped the refresh spinner.
        assertFalse(list.mSwipeRefreshLayout.isRefreshing());
        String text = shown(main);
        assertTrue(text, text.contains("四号小馆\n菜品中心\n添加菜品\n活动中心\n发布活动\n消息中心\n3\n四号店的新文章\n"));
        // The header ends with a rounded drawable once the avatar image has loaded.
        assertTrue(Screens.settleUntil(() -> ((ImageView) main.findViewById(R.id.merchant_user_header)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable));
        // Two rows besides the articles, and exactly one page of ARTICLE_PAGE articles after the
        // first load.
        assertEquals(MerchantServer.ARTICLE_PAGE, list.mRecyclerView.getAdapter().getItemCount() - 2);
        RowChanges changes = RowChanges.watch(list.mRecyclerView.getAdapter());

        // Article requests so far, so the test can show below that paging made exactly one more.
        int calls = Collections.frequency(Screens.server().calls(), "api/indexArticle");
        assertEquals("1", Screens.server().lastParams("api/indexArticle").get("page"));
        scrollToEnd(main, list);
        // Page 2 was requested and added rows beyond the first page plus the two extra rows.
        assertTrue(Screens.settleUntil(() -> "2".equals(Screens.server().lastParams("api/indexArticle").get("page"))
                && list.mRecyclerView.getAdapter().getItemCount() > MerchantServer.ARTICLE_PAGE + 2));
        scrollToEnd(main, list);
        // An article from a later page now shows at the end of the list.
        assertTrue(shown(main).contains("商家成长课堂第1期\n"));
        // Checked at the end and again after scrolling back, when rows are recycled between kinds.
        titlesAboveSubtitles(list);
        list.mRecyclerView.scrollToPosition(0);
        shown(main);
        titlesAboveSubtitles(list);
        // Only one article request since the count was taken: the second scroll to the end and the
        // scroll back did not ask again.
        assertEquals(calls + 1, Collections.frequency(Screens.server().calls(), "api/indexArticle"));

        // Changes on the merchant record that the next refresh must show: the new name and a
        // fourth unread message.
        m.merchantName = "四号新馆";
        m.addMessage("新消息", "内容", "2015-08-01 10:00");
        List<String> before = Screens.server().calls();
        Screens.pullToRefresh(list);
        assertTrue(Screens.settleUntil(() -> shown(main).contains("四号新馆\n菜品中心\n添加菜品\n活动中心\n发布活动\n消息中心\n4\n四号店的新文章\n")
                && !shown(main).contains("商家成长课堂第1期\n")));
        // The requests made since the pull, found by skipping the calls logged before it.
        List<String> reloaded = Screens.server().calls().subList(before.size(), Screens.server().calls().size());
        // A refresh reloads articles, columns, user info and the message count, and articles
        // restart at page 1.
        assertTrue(reloaded.toString(), reloaded.containsAll(Arrays.asList("api/indexArticle", "api/indexColumn", "api/userInfo", "api/infoNumber")));
        assertEquals("1", Screens.server().lastParams("api/indexArticle").get("page"));

        // With every message read the badge disappears, so the message cell is followed directly
        // by the first article.
        for (Merchant.Message read : m.messages) read.status = 1;
        Screens.pullToRefresh(list);
        assertTrue(Screens.settleUntil(() -> shown(main).contains("消息中心\n四号店的新文章\n")));
        assertNull(changes.fault()); // each refresh and page told the list which rows went and came
    }

    /** Rows that show a subtitle have the layout's title, above it, also when recycled from a row without one. */
    static void titlesAboveSubtitles(UltimateRecyclerView list) {
        // Only attached rows are checked, the ones the last layout bound.
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            View row = list.mRecyclerView.getChildAt(i);
            View sub = row.findViewById(R.id.main_recyclerview_item_subTitle);
            if (sub != null && sub.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) row.findViewById(R.id.main_recyclerview_item_title).getLayoutParams();
                // On every row showing a subtitle, the title's ABOVE rule must point at that
                // subtitle.
                assertEquals(R.id.main_recyclerview_item_subTitle, title.getRule(RelativeLayout.ABOVE));
            }
        }
    }

    @Test
    public void loggingInAgainReloadsPageOneAndAnEmptyHomeSaysSo() {
        Merchant m = Screens.server().addMerchant("13900040006", "123456", "四号六馆", "六号店");
        MainActivity main = home(m);
        UltimateRecyclerView list = main.findViewById(R.id.main_recyclerview);
        // Only the next article request fails; page 1 stays on screen.
        Screens.server().refuseNext("api/indexArticle");
        scrollToEnd(main, list); // the next page is refused, with the header scrolled away
        assertTrue(Screens.settleUntil(() -> shown(main).contains("服务器繁忙，请稍后再试")));
        assertEquals("2", Screens.server().lastParams("api/indexArticle").get("page"));

        EventBus.getInstance().post(new EventMessage("login_evetsource", 1793, null)); // as a login from the expiry dialog does
        // The login event makes the screen reload from page 1 and show its re-login tip.
        assertTrue(Screens.settleUntil(() -> "1".equals(Screens.server().lastParams("api/indexArticle").get("page"))
                && shown(main).contains("重新登录成功")));
        assertEquals(MerchantServer.ARTICLE_PAGE, list.mRecyclerView.getAdapter().getItemCount() - 2); // page 1 once, not added again

        // The server returns an empty home until this flag is reset; the finally block resets it
        // so later tests in the sandbox get the normal home.
        Screens.server().setHomeEmpty(true);
        try {
            Screens.pullToRefresh(list);
            assertTrue(Screens.settleUntil(() -> shown(main).contains("暂无相关内容")));
        } finally {
            Screens.server().setHomeEmpty(false);
        }
    }

    @Test
    public void cellsAvatarAndSettingsOpenTheirScreensAndBackTwiceExits() {
        Merchant m = Screens.server().addMerchant("13900040002", "123456", "四号二馆", "二号店");
        MainActivity main = home(m);
        RecyclerView table = main.findViewById(R.id.merchant_table_recyclerview);
        // Cells in table order lead to these screens; cell 1, dish add, also sends type 0.
        Class<?>[] screens = {DishCenterActivity.class, DishAddActivity.class, MerchantActivityCenterActivity.class,
                ActivityEditActivity.class, MessageActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click's intent is taken off the queue before the next click, so the intents
            // line up with the cells.
            table.getChildAt(i).performClick();
            Intent started = Screens.nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 1) assertEquals(0, started.getIntExtra("type", -1));
        }
        main.findViewById(R.id.merchant_user_header).performClick();
        Intent detail = Screens.nextStarted();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The header passes the avatar url and the merchant name to the detail screen.
        assertEquals(m.avatar, detail.getStringExtra("url"));
        assertEquals("四号二馆", detail.getStringExtra("name"));
        main.findViewById(R.id.merchant_setting).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // The first back press only shows the exit tip; a second press right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
