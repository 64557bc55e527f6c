/*
 * Tests of the code-based screen in its two modes, chosen by the "type" extra: fast login and
 * forgotten password. enterCode does the shared steps. It asks for an SMS code, checks the
 * countdown, lets it run out, asks again, types the code the stub server recorded and submits.
 * Each test then follows the outcome: the main screen after a fast login, or the reset-password
 * screen and then the main screen. The countdown is driven by advancing the main looper with
 * idleFor.
 */
package com.calrofen.groupon.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.core.user.setting.ModificationPasswordActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Opens the screen of this type, asks for a code for the phone and types the code the server sent. */
    static FastLoginActivity enterCode(int type, String phone) {
        // The "type" extra selects the mode. The same value later decides which server route is
        // counted.
        FastLoginActivity screen = Screens.launch(FastLoginActivity.class, new Intent().putExtra("type", type));
        ((EditText) screen.findViewById(R.id.fast_login_phone)).setText(phone);
        TextView getCode = screen.findViewById(R.id.fast_login_get_num);
        getCode.performClick();
        // Right after the tap, the request toast shows, the label starts at 60 seconds and the
        // button stops taking clicks.
        assertEquals(screen.getString(R.string.notify_text_send_login_code_requester), ShadowToast.getTextOfLatestToast());
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Waits until the server has recorded a code for this phone and the label has moved off
        // 60.
        assertTrue(Screens.settleUntil(() -> Screens.server().lastSmsCode(phone) != null
                && !getCode.getText().toString().equals("60秒后重新获取"))); // the countdown ticks
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        // Once it has run out, a new code can be asked for, with a full countdown of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isClickable());
        // The two modes request codes on different routes. Counting calls before the second tap
        // proves that a new request was sent.
        String route = type == FastLoginActivity.TYPE_FAST_LOGIN ? "api/getLoginCode" : "api/getForgetCode";
        int asked = Collections.frequency(Screens.server().calls(), route);
        getCode.performClick();
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // One second into the new countdown, the button is still locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isClickable());
        assertTrue(Screens.settleUntil(() -> Collections.frequency(Screens.server().calls(), route) > asked));
        ((EditText) screen.findViewById(R.id.fast_login_num)).setText(Screens.server().lastSmsCode(phone));
        // Lets the debounced submit button take a click.
        Screens.settle(50);
        screen.findViewById(R.id.fast_login_but).performClick();
        return screen;
    }

    @Test
    public void fastLoginByCode() {
        String phone = "13900030011";
        MerchantServer server = Screens.server();
        server.addMerchant(phone, "secret1", "快登店", "");
        FastLoginActivity screen = enterCode(FastLoginActivity.TYPE_FAST_LOGIN, phone);
        // A successful fast login finishes the screen with RESULT_OK, opens MainActivity, shows
        // the success toast and stores the merchant's uid as the local user.
        assertTrue(Screens.settleUntil(screen::isFinishing));
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.login_notify_text3), ShadowToast.getTextOfLatestToast());
        assertEquals(server.merchant(phone).uid, UserDaoHelper.getInstance().findAll().get(0).getUid());
    }

    @Test
    public void leavingDuringTheCountdownStopsIt() {
        // Launches the screen directly rather than through enterCode, so the countdown is still
        // running when the screen is destroyed.
        FastLoginActivity screen = Screens.launch(FastLoginActivity.class, new Intent().putExtra("type", FastLoginActivity.TYPE_FAST_LOGIN));
        ((EditText) screen.findViewById(R.id.fast_login_phone)).setText("13900030013");
        TextView getCode = screen.findViewById(R.id.fast_login_get_num);
        getCode.performClick();
        assertEquals("60秒后重新获取", getCode.getText().toString());
        Screens.destroy(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the screen is destroyed, three seconds of looper time leave the label at its
        // starting value.
        assertEquals("60秒后重新获取", getCode.getText().toString()); // no tick reached the closed screen
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        String phone = "13900030012";
        MerchantServer server = Screens.server();
        // The merchant starts with password "oldpass", so the test can later prove that the old
        // password no longer works.
        server.addMerchant(phone, "oldpass", "忘记店", "");
        FastLoginActivity screen = enterCode(FastLoginActivity.TYPE_FORGET_PASSWORD, phone);
        // In forgot-password mode, the code screen starts the reset screen for a result instead of
        // logging straight in.
        assertTrue(Screens.settleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        Intent reset = Screens.nextStarted();
        assertEquals(ModificationPasswordActivity.class.getName(), reset.getComponent().getClassName());
        Activity password = Screens.follow(reset);
        ((EditText) password.findViewById(R.id.modification_password_new_password)).setText("newpass");
        ((EditText) password.findViewById(R.id.modification_password_query_password)).setText("newpass");
        // Only the new and confirm fields are filled here. No old password is entered on this
        // path.
        password.findViewById(R.id.modification_password_but).performClick();
        assertTrue(Screens.settleUntil(password::isFinishing));
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals("newpass", server.merchant(phone).password);
        LoginActivity login = Screens.launch(LoginActivity.class, new Intent());
        // The helper returns the latest toast, which here is the server's rejection of the old
        // password.
        assertEquals("手机号或密码错误", LoginActivityTest.login(login, phone, "oldpass"));
        assertEquals(server.merchant(phone).uid, UserDaoHelper.getInstance().findAll().get(0).getUid());
    }
}
