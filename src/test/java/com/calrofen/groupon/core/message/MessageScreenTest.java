/*
 * Robolectric tests of the merchant message list against the shared stub server. The first test
 * logs a merchant in, checks that the first page loads, scrolls to load the rest, checks that
 * paging stops at the end, pulls to refresh so a newly added message appears, and opens that
 * message's content screen. The second test shows the empty state for a merchant with no messages.
 * Each test seeds its own merchant under a distinct phone number, so both can share one server.
 */
package com.calrofen.groupon.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calrofen.groupon.RowChanges;
import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.common.MainScreenTest;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.Merchant;
import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageScreenTest {

    /**
     * Touches the shared stub server once before any test, so it is in place when the first screen
     * loads.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * Counts the items the adapter holds, not the views on screen. The cast assumes the list's
     * adapter is a MessageAdapter.
     */
    static int rows(UltimateRecyclerView list) {
        return ((MessageAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    @Test
    public void messagesListRefreshPageUntilEmptyAndOpenContent() throws Exception {
        Merchant m = Screens.server().addMerchant("13900040004", "123456", "四号四馆", "四号店");
        // The first message should show on the first page. The last one shows only once every page
        // has been loaded.
        Merchant.Message first = m.messages.get(0), last = m.messages.get(m.messages.size() - 1);
        Screens.loginAs(m.phone);
        MessageActivity screen = Screens.launch(MessageActivity.class, new Intent());
        UltimateRecyclerView list = screen.findViewById(R.id.messge_recyclerview);
        // Each row's text is read as title, time and content, each followed by a newline.
        assertTrue(Screens.settleUntil(() -> MainScreenTest.shown(screen)
                .contains(first.title + "\n" + first.timeStr + "\n" + first.content + "\n")));
        // The first load fills exactly one page of MerchantServer.PAGE rows.
        assertEquals(MerchantServer.PAGE, rows(list));
        Screens.settle(300);
        assertFalse(list.mSwipeRefreshLayout.isRefreshing());
        // Records the adapter's change notifications from here on, so the appended pages and the
        // refresh are both checked.
        RowChanges changes = RowChanges.watch(list.mRecyclerView.getAdapter());

        MainScreenTest.scrollToEnd(screen, list);
        assertTrue(Screens.settleUntil(() -> rows(list) == m.messages.size()));
        MainScreenTest.scrollToEnd(screen, list);
        // Once every message is held, one more scroll still asks the server for page 3. The wait
        // covers that request and the last title appearing.
        assertTrue(Screens.settleUntil(() -> "3".equals(Screens.server().lastParams("api/messages").get("page"))
                && MainScreenTest.shown(screen).contains(last.title + "\n")));
        // After page 3, a further scroll must send no new api/messages request and must leave the
        // row count as it was.
        int calls = Collections.frequency(Screens.server().calls(), "api/messages");
        MainScreenTest.scrollToEnd(screen, list);
        assertEquals(calls, Collections.frequency(Screens.server().calls(), "api/messages"));
        assertEquals(m.messages.size(), rows(list));

        // The message is added on the server after the list has loaded, so only a refresh can
        // bring it in.
        Merchant.Message added = m.addMessage("四号新通知", "刷新后可见", "2015-08-01 10:00");
        Screens.pullToRefresh(list);
        assertTrue(Screens.settleUntil(() -> MainScreenTest.shown(screen).contains(added.title + "\n")));
        // A refresh reloads from the first page, so the list drops back to one page of rows.
        assertEquals(MerchantServer.PAGE, rows(list));
        assertNull(changes.fault()); // pages added and the refresh each told the list what changed

        // Row 0 is now the newly added message, which the content screen must show.
        RecyclerView.ViewHolder row = list.mRecyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.message_item_check).performClick();
        Intent started = Screens.nextStarted();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        // Screens.follow launches the started intent, so its text can be read.
        String content = MainScreenTest.shown(Screens.follow(started));
        assertTrue(content, content.contains(added.title + "\n") && content.contains(added.content + "\n"));
    }

    @Test
    public void noMessagesShowsTheEmptyState() {
        Merchant m = Screens.server().addMerchant("13900040005", "123456", "四号五馆", "五号店");
        m.messages.clear();
        Screens.loginAs(m.phone);
        MessageActivity screen = Screens.launch(MessageActivity.class, new Intent());
        // With no messages the empty text shows, and no row's "查看" text appears.
        assertTrue(Screens.settleUntil(() -> MainScreenTest.shown(screen).contains("暂无相关内容")));
        assertFalse(MainScreenTest.shown(screen).contains("查看"));
    }
}
