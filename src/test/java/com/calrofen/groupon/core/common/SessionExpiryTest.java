/*
 * Drives an expired session through the app against the stub merchant server. The test logs a
 * merchant in and shows the main screen, then expires the session on the server and refreshes. It
 * checks that a dialog asks for a new login and that the stored user is already gone. Confirming
 * starts the login screen flagged with isLoginInvalid. Logging in there must finish it without
 * starting anything else, and the still-open main screen must reload the merchant's new name and
 * show the re-login message. Each step relies on the state the previous one left, so their order
 * matters.
 */
package com.calrofen.groupon.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.core.user.LoginActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @BeforeClass
    public static void startServer() {
        // Calls Screens.server() before any test; each test then reaches the stub server through
        // the same call.
        Screens.server();
    }

    @Test
    public void expiredSessionAsksForLoginAndMainReloads() {
        String phone = "13900030041";
        Screens.server().addMerchant(phone, "expire1", "过期店", "");
        UserInfo user = Screens.loginAs(phone);
        UserDaoHelper.getInstance().insert(user);
        MainActivity main = Screens.launch(MainActivity.class, new Intent());
        TextView name = main.findViewById(R.id.merchant_user_name);
        // Waits until the main screen shows the name given to addMerchant, which proves the first
        // load used the session while it was still valid.
        assertTrue(Screens.settleUntil(() -> "过期店".equals(name.getText().toString())));

        Screens.server().expireSession(user.sessionId);
        Screens.pullToRefresh(main.findViewById(R.id.main_recyclerview));
        // The refresh must hit the server with the expired session; the wait ends only once a
        // dialog is actually showing.
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("登录已失效"));
        // The stored user is already cleared when the dialog appears, before the user confirms
        // anything.
        assertTrue(UserDaoHelper.getInstance().isEmpty());

        dialog.findViewById(R.id.dialog_notity_login_confirmation).performClick();
        Intent relogin = Screens.nextStarted();
        assertTrue(relogin.getBooleanExtra("isLoginInvalid", false));
        // Renaming the merchant on the server only now means the later name check can pass only if
        // main reloads from the server after the new login.
        Screens.server().merchant(phone).merchantName = "回来店";
        LoginActivity login = (LoginActivity) Screens.follow(relogin);
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("expire1");
        login.findViewById(R.id.login_but).performClick();
        assertTrue(Screens.settleUntil(login::isFinishing));
        // Null here means logging in started no new activity, so the main screen opened earlier
        // must be the one that reloads.
        assertNull(Screens.nextStarted());

        assertTrue(Screens.settleUntil(() -> "回来店".equals(name.getText().toString())));
        String texts = Screens.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains(main.getString(R.string.notify_login_again_successful)));
        assertEquals(false, dialog.isShowing());
    }

}
