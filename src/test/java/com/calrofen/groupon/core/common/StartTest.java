/*
 * Checks where the splash screen sends the user: with no stored user it starts the guide screen,
 * and once a user holding a live session for the demo merchant is stored through UserDaoHelper, it
 * starts the main screen. The second launch settles longer before the next started activity is
 * read.
 */
package com.calrofen.groupon.core.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.db.helper.UserDaoHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void firstLaunchShowsGuideThenStoredUserOpensMain() {
        Screens.launch(SplashActivity.class, new Intent());
        Screens.settle(500);
        assertEquals(GuideActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Only userId and sessionId are set, and that is enough for the splash screen to choose
        // the main screen.
        UserInfo user = new UserInfo();
        user.userId = Screens.server().merchant(MerchantServer.DEMO_PHONE).uid;
        // A real session from the stub, so any check the splash screen makes against the server
        // succeeds.
        user.sessionId = Screens.server().login(MerchantServer.DEMO_PHONE);
        UserDaoHelper.getInstance().insert(user);
        Screens.launch(SplashActivity.class, new Intent());
        Screens.settle(2000);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
