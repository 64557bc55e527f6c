/*
 * Walks the registration form through a mismatched confirmation, an empty merchant name and a
 * valid submit. It checks what the stub server stored, then logs in with the new account.
 */
package com.calrofen.groupon.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.merchant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Merchant;

@RunWith(RobolectricTestRunner.class)
public class RegisterMerchantActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void registeredMerchantLogsIn() {
        // This phone is not seeded on the server; registration creates it.
        String phone = "13900030021";
        RegisterMerchantActivity screen = Screens.launch(RegisterMerchantActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.register_password)).setText("regpass");
        ((EditText) screen.findViewById(R.id.register_password_again)).setText("regpas");
        ((EditText) screen.findViewById(R.id.register_merchnat_name)).setText("新开张");
        ((EditText) screen.findViewById(R.id.register_merchant_sub_name)).setText("二号店");
        screen.findViewById(R.id.register_commit_but).performClick();
        assertEquals(screen.getString(R.string.notify_text_password_different), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.register_password_again)).setText("regpass");
        ((EditText) screen.findViewById(R.id.register_merchnat_name)).setText("");
        // Lets the debounced submit button take a click again.
        Screens.settle(50);
        screen.findViewById(R.id.register_commit_but).performClick();
        assertEquals(screen.getString(R.string.notify_text_merchant_name), ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        // Waits 300 ms so that any request from the rejected submit would have shown up in the
        // server's call log.
        assertFalse(Screens.server().calls().contains("api/register")); // an empty name is not sent

        ((EditText) screen.findViewById(R.id.register_merchnat_name)).setText("新开张");
        Screens.settle(50);
        screen.findViewById(R.id.register_commit_but).performClick();
        // A successful registration finishes the screen.
        assertTrue(Screens.settleUntil(screen::isFinishing));
        assertEquals(screen.getString(R.string.notify_text_register_success), ShadowToast.getTextOfLatestToast());
        Merchant merchant = Screens.server().merchant(phone);
        // Joins the three stored fields so one assertion checks them all.
        assertEquals("新开张/二号店/regpass", merchant.merchantName + "/" + merchant.branchName + "/" + merchant.password);

        LoginActivity login = Screens.launch(LoginActivity.class, new Intent());
        // The returned toast is ignored. The MainActivity start shows that the new password logs
        // in.
        LoginActivityTest.login(login, phone, "regpass");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
