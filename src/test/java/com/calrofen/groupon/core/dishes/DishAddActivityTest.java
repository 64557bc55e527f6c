/*
 * Exercises the dish form against the stub server. It covers field checks on commit, choosing a
 * picture from the album or the camera, and picking a category from a popup. It also covers the
 * success dialog that offers to add another dish. Helper methods wrap each user step and let
 * Screens.settle run pending work. assertDish reads the resulting dish straight from the server's
 * Merchant record, including its uploaded picture. Native graphics mode makes bitmap decoding and
 * scaling real, which the size and colour checks need.
 */
package com.calrofen.groupon.core.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.merchant.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Merchant;
import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps decoded and drawn as on a device; legacy mode decodes even a missing file
public class DishAddActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * Clicks and then settles briefly so work posted by the click runs before the caller checks
     * anything.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(100);
    }

    static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Commits and returns the latest toast, so the caller sees which field check failed first.
     */
    static String toastAfterCommit(Activity a) {
        click(a, R.id.dish_add_commit_but);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A photo of one colour written as PNG to this file. */
    static File photo(File file, int rgb) throws Exception {
        // 720 x 536 is twice the 360 x 268 that assertDish expects on the server, so a passing
        // test proves the upload was halved.
        BufferedImage img = new BufferedImage(720, 536, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 720; x++) for (int y = 0; y < 536; y++) img.setRGB(x, y, rgb);
        // The camera's output path may point into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        return file;
    }

    /** Taps the picture, then the dialog's button, and returns what that started. */
    static ShadowActivity.IntentForResult choosePhoto(DishAddActivity a, int button) {
        click(a, R.id.dish_add_image);
        // button picks album or camera in the chooser dialog that tapping the picture opens.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns the intent started for a result so the test can answer it through receiveResult.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static void chooseCategory(DishAddActivity a, String name) {
        click(a, R.id.dish_add_category);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.dish_select_category_recyclerview);
        // Settles after the popup opens so its list has laid out rows before they are searched.
        Screens.settle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the whole text plus the trailing newline keeps one category from matching
            // another whose name merely begins the same way.
            if (Screens.texts(list.getChildAt(i)).equals(name + "\n")) list.getChildAt(i).performClick();
        }
        Screens.settle(100);
    }

    /** The server's dish of this name has these fields and a 360 x 268 picture of this colour. */
    static void assertDish(Merchant m, String name, String price, String taste, int typeId, int isSign, int rgb) throws Exception {
        Merchant.Dish d;
        // Reads Merchant data under the server's monitor, the same lock every test here takes
        // around the stub's records.
        synchronized (Screens.server()) {
            d = m.dishes.stream().filter(x -> x.dishName.equals(name)).findFirst().get();
        }
        // Joining the fields into one string makes a failure show all four at once.
        assertEquals(price + " " + taste + " " + typeId + " " + isSign, d.avgPrice + " " + d.tasteDesc + " " + d.dishTypeId + " " + d.isSign);
        BufferedImage img = ImageIO.read(new URL(d.imageUrl));
        // getRGB returns alpha too, so the expected colour gets full alpha: 0xFF0000 is compared
        // as ffff0000 at the centre pixel 180, 134.
        assertEquals("360x268 " + Integer.toHexString(0xFF000000 | rgb),
                img.getWidth() + "x" + img.getHeight() + " " + Integer.toHexString(img.getRGB(180, 134)));
    }

    static Dialog doneDialog(Dialog before) {
        // Passing the previous dialog makes the wait skip one still recorded from an earlier add,
        // so only a fresh success dialog counts.
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != before
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("菜品添加成功")));
        Dialog done = ShadowDialog.getLatestDialog();
        // The exact text covers the message and both buttons.
        assertEquals("菜品添加成功，是否继续添加？\n取消\n继续添加\n", Screens.texts(done.getWindow().getDecorView()));
        return done;
    }

    @Test
    public void addDishChecksFieldsSendsPictureAndAddNextClearsForm() throws Exception {
        // Reports external storage as mounted before the form starts, so the picture steps below
        // can use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Merchant m = DishCenterActivityTest.merchant("13955500504");
        DishAddActivity a = Screens.launch(DishAddActivity.class, new Intent().putExtra("type", 0));
        Screens.settle(300);

        // The order of these toasts is the order in which the form checks its fields: name, taste,
        // price, then picture.
        assertEquals("请输入菜品名称", toastAfterCommit(a));
        fill(a, R.id.dish_add_name, "椒盐排条");
        assertEquals("请输入口味描述", toastAfterCommit(a));
        fill(a, R.id.dish_add_describe, "外酥里嫩");
        assertEquals("请输入菜品价格", toastAfterCommit(a));
        fill(a, R.id.dish_add_price, "36");
        assertEquals("请添加菜品图片", toastAfterCommit(a));

        ShadowActivity.IntentForResult album = choosePhoto(a, R.id.choose_photo_album);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        byte[] red = Files.readAllBytes(photo(new File(a.getCacheDir(), "album/red.png"), 0xFF0000).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/21");
        // Counts streams the resolver handed out and streams the form closed; an unclosed stream
        // would leave the counts unequal.
        int[] streams = new int[2]; // opened, closed
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            streams[0]++;
            return new ByteArrayInputStream(red) {
                @Override
                public void close() {
                    streams[1]++;
                }
            };
        });
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Two opens, both closed: one pass reads the picture's size and one decodes it.
        assertEquals("2 opened, 2 closed", streams[0] + " opened, " + streams[1] + " closed"); // size pass and picture pass
        chooseCategory(a, "热菜");
        // This button sets the signature flag, which reaches the server as isSign 1.
        click(a, R.id.dish_add_setting_but);
        assertEquals("返回\n菜品信息\n椒盐排条\n热菜\n36\n外酥里嫩\n设为招牌菜\n取消\n提交\n",
                Screens.texts(a.getWindow().getDecorView()));
        click(a, R.id.dish_add_commit_but);
        Dialog done = doneDialog(null);
        // typeId 2 is the id of the category picked above.
        assertDish(m, "椒盐排条", "36", "外酥里嫩", 2, 1, 0xFF0000);

        // add next: an empty form (the signature flag too); this dish's photo comes from the camera
        done.findViewById(R.id.dialog_notity_login_confirmation).performClick();
        Screens.settle(100);
        // Hints showing in place of values prove every field and the category were cleared.
        assertEquals("返回\n菜品信息\n请输入菜品名称\n请选择菜品分类\n请输入菜品价格\n请输入口味描述\n设为招牌菜\n取消\n提交\n",
                Screens.texts(a.getWindow().getDecorView()));
        fill(a, R.id.dish_add_name, "凉拌木耳");
        fill(a, R.id.dish_add_describe, "爽脆");
        fill(a, R.id.dish_add_price, "14");
        ShadowActivity.IntentForResult camera = choosePhoto(a, R.id.choose_photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes the photo where a camera app would, at the file named in EXTRA_OUTPUT, before
        // answering RESULT_OK with no data.
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x0000FF);
        // A null data intent means the form must read the picture from the file it named itself.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        chooseCategory(a, "凉菜");
        click(a, R.id.dish_add_commit_but);
        // Passing done means only a new success dialog ends the wait.
        doneDialog(done);
        assertDish(m, "凉拌木耳", "14", "爽脆", 3, 0, 0x0000FF);

        // the dish centre lists it with its picture
        DishCenterActivity c = DishCenterActivityTest.open();
        ((RecyclerView) c.findViewById(R.id.dish_center_category_recyclerview)).getChildAt(2).performClick();
        // The row must exist and show a RoundedDrawable, meaning the image loader fetched and
        // displayed the uploaded picture.
        assertTrue(Screens.settleUntil(() -> DishCenterActivityTest.row(c, "凉拌木耳") != null
                && ((ImageView) DishCenterActivityTest.row(c, "凉拌木耳").findViewById(R.id.dish_item_image)).getDrawable()
                        instanceof RoundedBitmapDisplayer.RoundedDrawable));
        assertEquals("凉拌木耳\n价格: 14\n", Screens.texts(DishCenterActivityTest.row(c, "凉拌木耳")));
        Drawable shown = ((ImageView) DishCenterActivityTest.row(c, "凉拌木耳").findViewById(R.id.dish_item_image)).getDrawable();
        // Draws the shown drawable into a 100 x 80 bitmap and reads its centre pixel to confirm
        // the blue photo, 0xFF0000FF, is what the row shows.
        Bitmap drawn = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 100, 80);
        shown.draw(new Canvas(drawn));
        assertEquals(Integer.toHexString(0xFF0000FF), Integer.toHexString(drawn.getPixel(50, 40)));
    }

    @Test
    public void cameraPhotoArrivesAfterTheFormWasRecreated() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Merchant m = DishCenterActivityTest.merchant("13955500508");
        // Built through ActivityController so the same form can be recreated later in the test.
        ActivityController<DishAddActivity> form = Robolectric.buildActivity(DishAddActivity.class, new Intent().putExtra("type", 0)).setup();
        Screens.settle(300);
        ShadowActivity.IntentForResult camera = choosePhoto(form.get(), R.id.choose_photo_camera);
        form.recreate(); // the system took the form down while the camera app was open
        DishAddActivity a = form.get();
        // The photo is written after recreation to the path the first instance put in
        // EXTRA_OUTPUT, so the new instance must still know that path.
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x00FF00);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        fill(a, R.id.dish_add_name, "清炒豆苗");
        fill(a, R.id.dish_add_describe, "清爽");
        fill(a, R.id.dish_add_price, "18");
        Screens.settle(300);
        chooseCategory(a, "热菜");
        click(a, R.id.dish_add_commit_but);
        doneDialog(null);
        // isSign is 0 because the flag was never set on this form.
        assertDish(m, "清炒豆苗", "18", "清爽", 2, 0, 0x00FF00);
    }

    @Test
    public void editingDishWithALargePictureSendsItShrunk() throws Exception {
        Merchant m = DishCenterActivityTest.merchant("13955500509");
        ByteArrayOutputStream big = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1440, 1920, BufferedImage.TYPE_INT_RGB), "png", big); // a camera-sized photo
        // Serves the large picture as dish 1's image, so the edit form starts from it.
        Screens.server().putFile("img/dish_big.png", big.toByteArray());
        synchronized (Screens.server()) {
            m.findDish(1).imageUrl = MerchantServer.FILES + "img/dish_big.png";
        }
        DishCenterActivity c = DishCenterActivityTest.open();
        // Waits until the list has displayed that picture, so the form opens with a loaded picture
        // to send.
        assertTrue(Screens.settleUntil(() -> ((ImageView) DishCenterActivityTest.row(c, "招牌红烧肉").findViewById(R.id.dish_item_image))
                .getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
        DishAddActivity form = DishCenterActivityTest.edit(c, "招牌红烧肉", new ShadowActivity.IntentForResult[1]);
        form.findViewById(R.id.dish_add_commit_but).performClick();
        // A successful commit finishes the form; only then is the server's record read.
        assertTrue(Screens.settleUntil(form::isFinishing));
        String url;
        synchronized (Screens.server()) {
            url = m.findDish(1).imageUrl;
        }
        BufferedImage sent = ImageIO.read(new URL(url));
        // 1440 x 1920 is four and three 480dp units: decoded at half size, then halved again
        assertEquals("360x480", sent.getWidth() + "x" + sent.getHeight());
    }

    @Test
    public void editingDishWhosePictureNeverLoadedAsksForAPicture() {
        Merchant m = DishCenterActivityTest.merchant("13955500506");
        synchronized (Screens.server()) {
            m.findDish(1).imageUrl = MerchantServer.FILES + "upload/lost.png"; // the server answers 404
        }
        DishCenterActivity a = DishCenterActivityTest.open();
        DishAddActivity form = DishCenterActivityTest.edit(a, "招牌红烧肉", new ShadowActivity.IntentForResult[1]);
        // The form is still filled from the list's data even though the picture failed to load.
        assertTrue(Screens.texts(form.getWindow().getDecorView()).contains("招牌红烧肉\n招牌菜\n38\n"));
        form.findViewById(R.id.dish_add_commit_but).performClick();
        Screens.settle(200);
        // Without a loaded picture the commit is refused with the same toast as a form with no
        // picture.
        assertEquals("请添加菜品图片", ShadowToast.getTextOfLatestToast());
    }
}
