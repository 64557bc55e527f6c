/*
 * Tests of the account actions on the settings screen, for a merchant seeded as logged in. The
 * password test opens the change-password screen, checks a wrong old password and then a right
 * one, and feeds the result back to settings. The logout test confirms the dialog and checks that
 * the stored user and session are cleared and login opens.
 */
package com.calrofen.groupon.core.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.core.user.LoginActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * Seeds the merchant with password "before1" and stores what loginAs returns in the user
     * table, so settings opens as that user.
     */
    static SettingActivity loggedIn(String phone) {
        Screens.server().addMerchant(phone, "before1", "设置店", "");
        UserDaoHelper.getInstance().insert(Screens.loginAs(phone));
        return Screens.launch(SettingActivity.class, new Intent());
    }

    /** Fills the password screen's three fields and submits; settles until a toast or the screen closes. */
    static void submit(Activity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.modification_password_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.modification_password_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.modification_password_query_password)).setText(password);
        // Unlike the login helper, the wait's result is not asserted. Callers check the toast or
        // finishing themselves.
        int toasts = ShadowToast.shownToastCount();
        Screens.settle(50);
        screen.findViewById(R.id.modification_password_but).performClick();
        Screens.settleUntil(() -> ShadowToast.shownToastCount() > toasts || screen.isFinishing());
    }

    @Test
    public void changePassword() {
        String phone = "13900030031";
        SettingActivity settings = loggedIn(phone);
        settings.findViewById(R.id.setting_change_password).performClick();
        // The screen was started for a result. Its intent is kept so the result can be handed back
        // to settings later.
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity screen = Screens.follow(open);
        // On this path the old-password field is shown, unlike the forgot-password path.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.modification_password_old_password).getVisibility());

        // The server rejects the wrong old password, and the screen stays open.
        submit(screen, "wrong12", "after12");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        submit(screen, "before1", "after12");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("after12", Screens.server().merchant(phone).password);

        // Robolectric does not deliver the result on its own. receiveResult hands RESULT_OK to
        // settings, which then shows the success text.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
        Screens.settle(100);
        assertTrue(Screens.texts(settings.getWindow().getDecorView()).contains("修改密码成功"));
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        SettingActivity settings = loggedIn("13900030032");
        settings.findViewById(R.id.setting_login_out).performClick();
        Screens.settle(50);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains(settings.getString(R.string.notify_dialog_content2_text)));
        dialog.findViewById(R.id.dialog_comfirmation).performClick();

        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(UserDaoHelper.getInstance().isEmpty());
        // Logging out leaves no session id in the download config.
        assertEquals(null, DownloadConfigHolder.getInstance().getDefaultConfig().sessionId);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
