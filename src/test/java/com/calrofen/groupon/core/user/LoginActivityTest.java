/*
 * Tests of the login screen. The first test covers local input checks, the server's failure
 * counter, captchas, a successful login and the stored user and session. The second covers the
 * contact-service dialog and its dial intent. The login helper is also used by the other user
 * tests to sign in a merchant.
 */
package com.calrofen.groupon.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.db.bean.UserBean;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Used only by the password test. The other tests use their own numbers so their merchants do
     * not collide.
     */
    static final String PHONE = "13900030001";

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Types phone and password, taps login and waits for the next toast; returns its text. */
    static String login(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.login_name)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        // Counting toasts first makes the wait end on a new toast, even when it repeats the
        // previous text.
        int toasts = ShadowToast.shownToastCount();
        Screens.settle(50); // lets the debounced button take a new click
        screen.findViewById(R.id.login_but).performClick();
        // A successful login may finish the screen without a new toast. The returned text is then
        // whatever toast came last.
        assertTrue(Screens.settleUntil(() -> ShadowToast.shownToastCount() > toasts || screen.isFinishing()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginWithChecksAndCaptcha() {
        MerchantServer server = Screens.server();
        server.addMerchant(PHONE, "secret1", "测试店", "一号店");
        LoginActivity screen = Screens.launch(LoginActivity.class, new Intent());

        // Empty fields and a malformed password get local error messages.
        assertEquals(screen.getString(R.string.login_notify_text1), login(screen, "", ""));
        assertEquals(screen.getString(R.string.login_notify_text2), login(screen, PHONE, "12 3"));
        // MAX_FAILS wrong passwords are each rejected, and the code row stays hidden throughout.
        for (int i = 0; i < MerchantServer.MAX_FAILS; i++) {
            assertEquals("手机号或密码错误", login(screen, PHONE, "wrong1"));
        }
        View codeRow = screen.findViewById(R.id.login_code_layout);
        assertEquals(View.GONE, codeRow.getVisibility());
        // The next wrong attempt is answered with a captcha request, and the code row appears.
        assertEquals("需要验证码", login(screen, PHONE, "wrong1"));
        assertEquals(View.VISIBLE, codeRow.getVisibility());
        ImageView image = screen.findViewById(R.id.login_code_image);
        // Waits until the server has issued a captcha and the picture has loaded into the image.
        assertTrue(Screens.settleUntil(() -> server.lastCaptcha() != null && image.getDrawable() != null));
        // The right password with no code typed is still refused.
        assertEquals(screen.getString(R.string.notify_text_send_login_code_error_result), login(screen, PHONE, "secret1"));

        // A mistyped code costs that picture: a fresh one is fetched, and its code logs in.
        Drawable shown = image.getDrawable();
        ((EditText) screen.findViewById(R.id.login_code)).setText(server.lastCaptcha().equals("1111") ? "2222" : "1111");
        assertEquals("验证码错误", login(screen, PHONE, "secret1"));
        // Compares by identity: a fresh picture means a new drawable object.
        assertTrue(Screens.settleUntil(() -> image.getDrawable() != shown));
        ((EditText) screen.findViewById(R.id.login_code)).setText(server.lastCaptcha());
        // The toast text is ignored here. Success is proved by MainActivity starting.
        login(screen, PHONE, "secret1");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String uid = server.merchant(PHONE).uid;
        UserBean stored = UserDaoHelper.getInstance().findAll().get(0);
        assertEquals(uid, stored.getUid());
        // The stored session id becomes the download config's session, and the server maps that id
        // to the same merchant.
        assertEquals(stored.getSid(), DownloadConfigHolder.getInstance().getDefaultConfig().sessionId);
        assertSame(server.merchant(PHONE), server.session(stored.getSid()));
    }

    @Test
    public void contactServiceShowsServerPhoneAndDials() {
        // Contact info is set before launch. The screen fetches it, and servicePhone is non-null
        // once it has arrived.
        Screens.server().setContactInfo("400-123-4567", "每天 8:00-20:00");
        LoginActivity screen = Screens.launch(LoginActivity.class, new Intent());
        assertTrue(Screens.settleUntil(() -> screen.servicePhone != null));
        screen.findViewById(R.id.login_connet_service).performClick();
        Screens.settle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = Screens.texts(dialog);
        // The dialog shows both values behind their labels.
        assertTrue(texts, texts.contains("客服电话：400-123-4567") && texts.contains("客服在线时间：每天 8:00-20:00"));

        dialog.findViewById(R.id.call_service_phone).performClick();
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
        // Tapping the phone starts a dial intent with a tel: URI and closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
