/*
 * Exercises the dish centre against the stub server's Merchant data: a category list next to a
 * paged dish list. merchant creates and logs in a fresh merchant for each test, so every test
 * starts from the stub's default categories and dishes. open waits until a price shows in the dish
 * list. The tests cover paging, category switches, pull to refresh and deletion behind a
 * confirmation dialog. They also cover the picture viewer, the empty state and editing through the
 * dish form. row and page find laid-out views by their leading text, and edit is shared with the
 * dish form's tests.
 */
package com.calrofen.groupon.core.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrofen.groupon.RowChanges;
import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.model.DishListResponse;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.Merchant;

@RunWith(RobolectricTestRunner.class)
public class DishCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        // Calls Screens.server() before any test so every test reaches the same stub through it.
        Screens.server();
    }

    /**
     * Each test passes its own phone number, so merchants and their dishes never collide on the
     * shared server.
     */
    static Merchant merchant(String phone) {
        Merchant m = Screens.server().addMerchant(phone, "123456", "菜品测试店", "一号店");
        Screens.loginAs(phone);
        return m;
    }

    /**
     * A dish built locally with a fixed taste; the caller adds it to a Merchant's list.
     */
    static Merchant.Dish dish(int id, int type, String name, String price) {
        Merchant.Dish d = new Merchant.Dish();
        d.dishId = id;
        d.dishTypeId = type;
        d.dishName = name;
        d.avgPrice = price;
        d.tasteDesc = "鲜香";
        return d;
    }

    static DishCenterActivity open() {
        DishCenterActivity a = Screens.launch(DishCenterActivity.class, new Intent());
        // A price label means the first page has arrived; the wait's result is ignored, so a slow
        // load fails the caller's own checks instead.
        Screens.settleUntil(() -> dishes(a).contains("价格"));
        return a;
    }

    static String categories(DishCenterActivity a) {
        return Screens.texts(a.findViewById(R.id.dish_center_category_recyclerview));
    }

    static String dishes(DishCenterActivity a) {
        return Screens.texts(a.findViewById(R.id.dish_center_dish_list_recyclerview));
    }

    /** The shown row of the dish list whose title is this name, or null. */
    static View row(DishCenterActivity a, String name) {
        // Searches the inner RecyclerView, so only rows currently laid out are found and an
        // off-screen dish gives null.
        RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.dish_center_dish_list_recyclerview)).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Requiring the newline after the name keeps 凉菜1 from matching the row of 凉菜11.
            if (Screens.texts(r).startsWith(name + "\n")) return r;
        }
        return null;
    }


    @Test
    public void categoriesSwitchPageRefreshAndEmptyCategory() {
        Merchant m = merchant("13955500501");
        Merchant.DishType none = new Merchant.DishType();
        none.typeId = 5;
        none.typeName = "时令菜";
        m.dishTypes.add(none);
        for (int i = 1; i <= 11; i++) m.dishes.add(dish(800 + i, 3, "凉菜" + i, "10")); // 凉菜 has 13
        DishCenterActivity a = open();
        // Watches the adapter from here on, so the final fault() check can tell whether every
        // change was announced to the list.
        RowChanges changes = RowChanges.watch(((UltimateRecyclerView) a.findViewById(R.id.dish_center_dish_list_recyclerview)).mRecyclerView.getAdapter());

        assertEquals("招牌菜\n热菜\n凉菜\n汤羹主食\n时令菜\n", categories(a));
        RecyclerView types = a.findViewById(R.id.dish_center_category_recyclerview);
        // The right-hand line marks the selected category, which is the first one on opening.
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById(R.id.dish_category_right_line).getVisibility());
        assertTrue(dishes(a).startsWith("招牌红烧肉\n价格: 38\n香辣烤鱼\n"));

        // scrolling to the end of a full page loads page 2 of the same category
        UltimateRecyclerView list = a.findViewById(R.id.dish_center_dish_list_recyclerview);
        // Scrolling again inside the wait keeps triggering load-more as new rows arrive.
        list.mRecyclerView.scrollBy(0, 5000);
        assertTrue(Screens.settleUntil(() -> {
            list.mRecyclerView.scrollBy(0, 5000);
            return dishes(a).contains("蒜蓉粉丝虾");
        }));
        assertEquals("2", Screens.server().lastParams("api/dishes").get("page"));
        // Minus one discounts the single adapter item that is not a dish, leaving all 12 dishes of
        // the first category after two pages.
        assertEquals(12, list.getAdapter().getItemCount() - 1);

        // a category of 13 chosen at the end of that list opens at its first dish, with page 1 only
        types.getChildAt(2).performClick();
        assertTrue(Screens.settleUntil(() -> dishes(a).startsWith("拍黄瓜\n")));
        // Checks the top row after settling, so a list still scrolled to the old end would fail.
        Screens.settle(300);
        assertEquals("拍黄瓜", ((TextView) list.mRecyclerView.getChildAt(0).findViewById(R.id.dish_item_title)).getText().toString());
        // Page 1 shows that switching category restarts paging instead of continuing from page 2.
        assertEquals("1", Screens.server().lastParams("api/dishes").get("page"));

        // another category shows its own dishes only
        types.getChildAt(1).performClick();
        assertTrue(Screens.settleUntil(() -> dishes(a).startsWith("鱼香肉丝\n")));
        assertEquals("鱼香肉丝\n价格: 28\n麻婆豆腐\n价格: 18\n清炒时蔬\n价格: 16\n", dishes(a));
        assertEquals(View.VISIBLE, types.getChildAt(1).findViewById(R.id.dish_category_right_line).getVisibility());
        assertEquals(View.GONE, types.getChildAt(0).findViewById(R.id.dish_category_right_line).getVisibility());

        // after that switch, load-more in a category of 13 asks for its page 2
        types.getChildAt(2).performClick();
        assertTrue(Screens.settleUntil(() -> dishes(a).startsWith("拍黄瓜\n")));
        assertTrue(Screens.settleUntil(() -> {
            list.mRecyclerView.scrollBy(0, 5000);
            // 13 dishes mean page 2 of this category arrived after the switch.
            return list.getAdapter().getItemCount() - 1 == 13;
        }));
        assertEquals("2", Screens.server().lastParams("api/dishes").get("page"));

        // a category without dishes shows the empty state
        types.getChildAt(4).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.texts(a.getWindow().getDecorView()).contains("暂无相关内容")));
        assertEquals("", dishes(a));

        // pull to refresh shows what the server now has
        synchronized (Screens.server()) {
            // Added under the server's lock while the app is running; type 5 is the empty category
            // now selected.
            m.dishes.add(dish(900, 5, "香椿炒蛋", "26"));
        }
        Screens.pullToRefresh(list);
        assertTrue(Screens.settleUntil(() -> dishes(a).equals("香椿炒蛋\n价格: 26\n")));
        assertFalse(Screens.texts(a.getWindow().getDecorView()).contains("暂无相关内容"));
        assertNull(changes.fault()); // each page, switch and refresh told the list what changed
    }

    @Test
    public void deleteConfirmedRemovesDishFromServerAndList() {
        Merchant m = merchant("13955500502");
        DishCenterActivity a = open();
        a.findViewById(R.id.dish_center_edit_but).performClick();
        Screens.settle(200);
        // Edit mode relabels this button and adds edit and delete buttons to each row.
        assertEquals("取消", ((TextView) a.findViewById(R.id.dish_center_edit_but)).getText().toString());
        assertTrue(dishes(a).startsWith("招牌红烧肉\n价格: 38\n编辑\n删除\n香辣烤鱼\n"));

        row(a, "香辣烤鱼").findViewById(R.id.dish_item_delect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).startsWith("确定要删除该菜品吗？\n取消\n确定\n"));
        dialog.findViewById(R.id.dialog_notity_login_confirmation).performClick();
        // The dialog closes at once on confirm, before the server has replied.
        assertFalse(dialog.isShowing());
        // before the reply, another dish's delete is opened and cancelled
        row(a, "秘制酱鸭").findViewById(R.id.dish_item_delect).performClick();
        // Cancelling must delete nothing: 秘制酱鸭 stays listed and the last delete request names
        // dishId 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notity_cancle).performClick();
        assertTrue(Screens.settleUntil(() -> row(a, "香辣烤鱼") == null));
        // The rows close up, so the neighbour of the deleted dish now follows the first row.
        assertTrue(dishes(a).startsWith("招牌红烧肉\n价格: 38\n编辑\n删除\n秘制酱鸭\n"));
        assertTrue(Screens.texts(a.getWindow().getDecorView()).contains("删除成功"));
        assertEquals("2", Screens.server().lastParams("api/deleteDish").get("dishId"));
        synchronized (Screens.server()) {
            assertNull(m.findDish(2));
            // 11 dishes left in type 1 means exactly one dish was removed from that category.
            assertEquals(11, m.dishes.stream().filter(d -> d.dishTypeId == 1).count());
        }
    }

    @Test
    public void tappingDishOpensItsPictureAndBackClosesIt() {
        merchant("13955500503");
        DishCenterActivity a = open();
        row(a, "秘制酱鸭").performClick();
        // Waits until the viewer page for the dish exists and its picture is a decoded bitmap.
        assertTrue(Screens.settleUntil(() -> page(a, "秘制酱鸭") != null
                && ((ImageView) page(a, "秘制酱鸭").findViewById(R.id.id_pic_view)).getDrawable() instanceof BitmapDrawable));
        assertEquals("秘制酱鸭\n价格：46元\n口味：咸鲜适中，肥而不腻\n", Screens.texts(page(a, "秘制酱鸭")));
        ImageView pic = page(a, "秘制酱鸭").findViewById(R.id.id_pic_view);
        assertEquals(360, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth()); // the server's picture of this dish
        a.onBackPressed();
        Screens.settle(500);
        // Back closes the viewer inside the container while the activity itself stays open.
        assertEquals("", Screens.texts(a.findViewById(R.id.dish_center_container)));
        assertFalse(a.isFinishing());
        assertTrue(dishes(a).startsWith("招牌红烧肉\n"));
        assertEquals("[]", a.getSupportFragmentManager().getFragments().toString()); // its pages went with it
    }

    @Test
    public void merchantWithoutCategoriesSeesTheEmptyState() {
        Merchant m = merchant("13955500507");
        synchronized (Screens.server()) {
            // Clears under the server's lock so the first load finds no categories at all.
            m.dishTypes.clear();
            m.dishes.clear();
        }
        DishCenterActivity a = Screens.launch(DishCenterActivity.class, new Intent());
        assertTrue(Screens.settleUntil(() -> Screens.texts(a.getWindow().getDecorView()).contains("暂无相关内容")));
        // Both lists are empty; only the empty-state view shows text.
        assertEquals("", categories(a) + dishes(a));
    }

    /** Taps the row's edit button in edit mode and opens the form it starts; the intent is kept for the result. */
    static DishAddActivity edit(DishCenterActivity a, String name, ShadowActivity.IntentForResult[] started) {
        // Turns edit mode on first, because a row's edit button only appears there.
        a.findViewById(R.id.dish_center_edit_but).performClick();
        Screens.settle(200);
        row(a, name).findViewById(R.id.dish_item_edit).performClick();
        started[0] = shadowOf(a).getNextStartedActivityForResult();
        // requestCode 0 is the code the result is later delivered under through receiveResult.
        assertEquals(0, started[0].requestCode);
        // Starts the form from the captured intent and lets it settle so its fields are filled.
        DishAddActivity form = (DishAddActivity) Screens.follow(started[0].intent);
        Screens.settle(500);
        return form;
    }

    @Test
    public void editFromListOpensFilledFormAndRowShowsChange() throws Exception {
        Merchant m = merchant("13955500505");
        DishCenterActivity a = open();
        // Waiting for the loaded picture lets the form take it over; when a dish's picture never
        // loads, the form refuses to commit.
        assertTrue(Screens.settleUntil(() -> ((ImageView) row(a, "香辣烤鱼").findViewById(R.id.dish_item_image)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable)); // its picture has loaded
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        DishAddActivity form = edit(a, "香辣烤鱼", started);
        assertEquals("返回\n菜品信息\n香辣烤鱼\n招牌菜\n42\n咸鲜适中，肥而不腻\n设为招牌菜\n取消\n提交\n",
                Screens.texts(form.getWindow().getDecorView()));

        ((TextView) form.findViewById(R.id.dish_add_price)).setText("45");
        form.findViewById(R.id.dish_add_commit_but).performClick();
        assertTrue(Screens.settleUntil(form::isFinishing));
        assertTrue(Screens.texts(form.getWindow().getDecorView()).contains("菜品修改成功"));
        String url;
        synchronized (Screens.server()) {
            Merchant.Dish d = m.findDish(2);
            // Category 1 and the signature flag survive the edit; only the price changed.
            assertEquals("香辣烤鱼 45 1 1", d.dishName + " " + d.avgPrice + " " + d.dishTypeId + " " + d.isSign);
            url = d.imageUrl;
        }
        assertTrue(url.contains("/upload/")); // the picture was sent again and is served back
        assertEquals(360, ImageIO.read(new URL(url)).getWidth());

        // The returned dish is read before the form is destroyed, so the check below can see
        // whether its local picture outlives the form.
        DishListResponse.DishItem returned = (DishListResponse.DishItem) shadowOf(form).getResultIntent().getSerializableExtra("dish");
        Screens.destroy(form);
        assertTrue(new File(returned.imageUrl).isFile()); // the picture the row now shows is kept
        // Hands the form's result back to the list as the system would.
        shadowOf(a).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Screens.settle(300);
        assertEquals("香辣烤鱼\n价格: 45\n编辑\n删除\n", Screens.texts(row(a, "香辣烤鱼")));
        // The list stays in edit mode after the result, with the button's label changed.
        assertEquals("完成", ((TextView) a.findViewById(R.id.dish_center_edit_but)).getText().toString());
    }

    /** The viewer page showing this dish name, or null. */
    static View page(DishCenterActivity a, String name) {
        // The pager is absent until the viewer opens, hence the null check in the loop.
        ViewGroup pager = a.findViewById(R.id.dishes_picture_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (Screens.texts(pager.getChildAt(i)).startsWith(name + "\n")) return pager.getChildAt(i);
        }
        return null;
    }
}
