/*
 * Drives the avatar flow under Robolectric against the shared server that Screens exposes. A
 * merchant logs in, and the home screen opens the detail screen for a result. A chooser dialog
 * then sends the picture to the camera or the album, and the crop screen either saves and uploads
 * it or cancels. choose taps the header and a dialog button and returns the intent that left;
 * cropper follows the crop intent and waits for its picture; centre and near compare a view's
 * drawn colour with the picture's. Server state lives for the whole class, so the first test
 * counts uploads as a difference rather than as a total.
 */
package com.calrofen.groupon.core.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.ui.CropImageView;
import com.calrofen.merchant.R;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubIo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see which picture a view shows
public class UserDetailActivityTest {
    /**
     * The account the first test creates, logs in as and later reads back to check its avatar.
     */
    private static final String PHONE = "13700000701";

    /**
     * Runs once before any test, so whatever Screens.server() sets up exists before the first
     * screen is launched.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void cameraPhotoIsCroppedUploadedAndShownHereAndOnHome() throws Exception {
        // Set to mounted before any screen opens, since the camera path hands out a file Uri that
        // the test then writes to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.server().addMerchant(PHONE, "123456", "头像小馆", "一店");
        Screens.loginAs(PHONE);
        // Launched and destroyed before the real detail screen, so the upload count checked at the
        // end also covers this left-over instance.
        UserDetailActivity closed = Screens.launch(UserDetailActivity.class, new Intent().putExtra("name", "头像小馆"));
        Screens.destroy(closed); // a detail screen opened and left earlier
        MainActivity main = Screens.launch(MainActivity.class, new Intent());
        // Waits until the merchant name shows, that is until the logged-in data has arrived,
        // before the header is tapped.
        assertTrue(Screens.settleUntil(() -> Screens.texts(main.getWindow().getDecorView()).contains("头像小馆")));
        ImageView home = main.findViewById(R.id.merchant_user_header);
        home.performClick();
        // The home screen starts the detail screen for a result, so this intent is kept to hand
        // the detail screen's result back at the end.
        Intent toDetail = shadowOf(main).getNextStartedActivityForResult().intent;
        UserDetailActivity detail = (UserDetailActivity) Screens.follow(toDetail);

        Intent camera = choose(detail, R.id.choose_photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = StubIo.placeholder("photo", 400, 300, "png");
        // Writes the PNG to the path in EXTRA_OUTPUT, then reports success with no data intent,
        // since the picture is already in that file.
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        ImageCropActivity crop = cropper(detail);
        // Counted before the crop, so the later check asserts exactly one more upload whatever
        // happened earlier.
        int uploads = Collections.frequency(Screens.server().calls(), "api/head");
        // The 1:1 ratio chosen here is why the saved file's width and height must be equal below,
        // whatever the photo's 400 by 300 size.
        crop.findViewById(R.id.id_crop_1_1).performClick();
        crop.findViewById(R.id.id_crop_rotate).performClick();
        crop.findViewById(R.id.ic_crop_btn_done).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.server().merchant(PHONE).avatar.contains("/upload/head_")));
        assertTrue(crop.isFinishing());
        // Waits a further 300 ms so that a second, late upload would still be counted.
        Screens.settle(300);
        assertEquals(uploads + 1, Collections.frequency(Screens.server().calls(), "api/head")); // only the open screen uploads

        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("url"));
        assertEquals(saved.getWidth(), saved.getHeight());
        // The photo's top-left colour is the reference; the header's drawn centre must come within
        // near's tolerance of it.
        int colour = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0);
        ImageView header = detail.findViewById(R.id.user_detail_header_img);
        assertTrue(Screens.settleUntil(() -> near(colour, centre(header))));

        detail.findViewById(R.id.user_detail_back).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller, so it is passed
        // to the home screen by hand here.
        shadowOf(main).receiveResult(toDetail, Activity.RESULT_OK, result);
        assertTrue(Screens.settleUntil(() -> near(colour, centre(home))));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("头像小馆"));
    }

    @Test
    public void albumPictureOpensCropperAndCancelKeepsAvatar() throws Exception {
        UserDetailActivity detail = Screens.launch(UserDetailActivity.class, new Intent().putExtra("name", "店"));
        Intent album = choose(detail, R.id.choose_photo_album);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        // Registering an input stream for this content Uri lets the app read a 300 by 400 PNG
        // through its content resolver.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(detail.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(StubIo.placeholder("album", 300, 400, "png")));
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        ImageCropActivity crop = cropper(detail);
        assertEquals(picked.toString(), crop.getIntent().getStringExtra("srcImg"));
        crop.findViewById(R.id.ic_crop_btn_cancel).performClick();
        Screens.settle(300);
        assertTrue(crop.isFinishing());
        // Cancelling must leave the detail screen's result code at RESULT_CANCELED, so its caller
        // keeps the old avatar.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        Screens.destroy(detail);
    }

    /** Taps the header, then the chooser's button; returns the intent that went to the picker or camera. */
    private static Intent choose(UserDetailActivity detail, int button) {
        Screens.settle(100);
        detail.findViewById(R.id.user_detail_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The dialog must close itself after a button tap, or a later choose call would find it
        // still showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Opens the crop screen the detail screen started and waits for its picture. */
    private static ImageCropActivity cropper(UserDetailActivity detail) {
        ImageCropActivity crop = (ImageCropActivity) Screens.follow(shadowOf(detail).getNextStartedActivity());
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Waits until the crop view holds a drawable, so callers press crop buttons only once the
        // picture is loaded.
        assertTrue(Screens.settleUntil(() -> view.getDrawable() != null));
        return crop;
    }

    /**
     * Draws the drawable into its own 100 by 100 bitmap, whatever the view's size, and returns the
     * middle pixel. A view with no drawable gives 0, all channels zero.
     */
    private static int centre(ImageView view) {
        if (view.getDrawable() == null) return 0;
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 100, 100);
        view.getDrawable().draw(new Canvas(b));
        return b.getPixel(50, 50);
    }

    /**
     * Compares the four 8-bit channels of two ARGB colours, lowest first, each within 6; for
     * example, blue 0x30 against 0x36 passes and against 0x37 fails.
     */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 6) return false;
        }
        return true;
    }
}
